/*
 * Saves an object definition through the service from the test context, finds it by code, deletes
 * it and checks that neither lookup by code nor lookup by class finds it any longer.
 */
package grp.pt.borm.bs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import grp.pt.TestContext;
import grp.pt.borm.IObjectRunService;
import grp.pt.borm.model.ObjectAttrDTO;
import grp.pt.borm.model.ObjectDTO;
import grp.pt.util.model.Session;

import java.util.ArrayList;

import org.junit.Test;

/** Object definitions saved and deleted through the object service as the program wires it. */
public class ObjectRunServiceTest {

	@Test
	public void deletedObjectIsNoLongerFoundByCodeOrClass() {
		IObjectRunService service = TestContext.bean("borm.objectRunService");
		Session sc = new Session();
		sc.setUserId(1);
		ObjectDTO obj = new ObjectDTO();
		obj.setObj_id(9501);
		obj.setObj_code("TEST_GONE");
		obj.setObj_name("gone");
		obj.setObj_source("TEST_GONE_VIEW");
		obj.setClass_name(ObjectRunServiceTest.class.getName());
		obj.setObjectAttrs(new ArrayList<ObjectAttrDTO>());
		service.saveObject(sc, obj);
		assertEquals(9501, service.getObjectByCode(sc, "TEST_GONE").getObj_id());

		service.deleteObject(sc, obj);
		assertNull(service.getObjectByCode(sc, "TEST_GONE"));
		// Lookup by class goes through class_name, which the saved definition set to this test
		// class.
		assertNull(service.getObjectByClass(sc, ObjectRunServiceTest.class));
	}
}
