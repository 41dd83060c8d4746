/*
 * Default ClassLocator: every method returns null, except getFieldIndex, which returns 0.
 */
package grp.pt.database.jdbc;

public class ClassLocatorAdapter implements ClassLocator{
	@Override
	public String getFieldName() {
		return null;
	}

	public int getFieldIndex() {
		return 0;
	}
	
	@Override
	public Class<?> mappingClass(Object fieldValue) {
		return null;
	}

	@Override
	public Object[] fieldValues() {
		return null;
	}

	
}
