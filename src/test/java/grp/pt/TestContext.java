package grp.pt;

import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 * The root Spring context of the program (spring/base.xml, then every spring/ctx-*.xml), loaded once per test JVM on a
 * fresh in-memory H2 database that gets the program's schema and seed rows.
 */
public class TestContext {
	private static ClassPathXmlApplicationContext context;

	public static synchronized ClassPathXmlApplicationContext get() {
		if (context == null) {
			// Set before the context loads. DB_CLOSE_DELAY=-1 keeps the in-memory database alive
			// when its last connection closes.
			System.setProperty("db.url", "jdbc:h2:mem:test;MODE=Oracle;DB_CLOSE_DELAY=-1;DEFAULT_NULL_ORDERING=HIGH;NON_KEYWORDS=YEAR,VALUE,MONTH");
			context = new ClassPathXmlApplicationContext("classpath:spring/base.xml", "classpath*:spring/ctx-*.xml");
		}
		return context;
	}

	@SuppressWarnings("unchecked")
	public static <T> T bean(String name) {
		return (T) get().getBean(name);
	}
}
