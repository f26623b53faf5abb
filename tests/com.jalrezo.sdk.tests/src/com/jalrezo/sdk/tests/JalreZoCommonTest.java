/*
 * Three independent JUnit tests exercise the common bundle directly. The first reads a two-class
 * reply through the response package's JAXB context and writes a login request built by
 * LoginObjectFactory. The second converts between UTC date text and epoch milliseconds. The third
 * checks JalreZoCommonUtil's string joining and its getter lookup by name.
 */
package com.jalrezo.sdk.tests;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.jalrezo.sdk.common.classes.response.ClassType;
import com.jalrezo.sdk.common.classes.response.PlatformType;
import com.jalrezo.sdk.common.login.request.LoginObjectFactory;
import com.jalrezo.sdk.common.util.JalreZoCommonUtil;

import jakarta.xml.bind.JAXBContext;
import jakarta.xml.bind.JAXBElement;

import java.io.StringReader;
import java.io.StringWriter;

import org.junit.jupiter.api.Test;

/**
 * The common bundle's job: the JAXB model read and written through the packages' ObjectFactory,
 * and JalreZoCommonUtil.
 */
public class JalreZoCommonTest {

	@Test
	public void replyIsReadThroughItsPackageAndRequestIsWritten() throws Exception {
		String reply = "<platform><class><id>7</id><name>Hello</name><code>class Hello {}</code>"
				+ "<package_name>com.acme</package_name><is_global_class>true</is_global_class>"
				+ "<date_modified>2026-12-17T10:11:12.345Z</date_modified></class>"
				+ "<class><id>8</id><name>Other</name></class>"
				+ "<message><code>200</code><description>OK</description></message><recordCount>2</recordCount></platform>";
		// The context is given a package name rather than a class, so JAXB loads every type
		// registered in that package; the root comes back wrapped in a JAXBElement, hence the cast
		// and getValue().
		JAXBElement<?> element = (JAXBElement<?>) JAXBContext.newInstance("com.jalrezo.sdk.common.classes.response")
				.createUnmarshaller().unmarshal(new StringReader(reply));
		PlatformType platform = (PlatformType) element.getValue();
		assertEquals(2, platform.getRecordCount());
		assertEquals(200, platform.getMessage().getCode());
		// Classes are read into a list in document order; the second class carries only id and
		// name, so its other fields stay unset.
		ClassType clazz = platform.getClazz().get(0);
		assertEquals("com.acme", clazz.getPackageName());
		assertTrue(clazz.isIsGlobalClass());
		// The date text is read as a Long of epoch milliseconds, the same value the date helper
		// test below expects.
		assertEquals(1797502272345L, clazz.getDateModified().longValue());
		assertEquals("Other", platform.getClazz().get(1).getName());

		JAXBElement<?> request = LoginObjectFactory.getInstance().createLoginRequest("user", "pass");
		StringWriter xml = new StringWriter();
		// endsWith leaves room for the XML declaration the marshaller writes before the root;
		// userName precedes password because of the request type's propOrder.
		JAXBContext.newInstance(request.getDeclaredType()).createMarshaller().marshal(request, xml);
		assertTrue(xml.toString().endsWith("<platform><login><userName>user</userName><password>pass</password></login></platform>"), xml.toString());
	}

	@Test
	public void utcDatesRoundTripBothWays() {
		assertEquals("1970-01-01T00:00:00.000Z", JalreZoCommonUtil.getDateStringInUTC(0L));
		assertEquals(1797502272345L, JalreZoCommonUtil.getDateFromUTCDateString("2026-12-17T10:11:12.345Z"));
		// an offset in the text keeps the instant exact
		assertEquals(1797502272345L, JalreZoCommonUtil.getDateFromUTCDateString("2026-12-17T11:11:12.345+01:00"));
		assertEquals(1797502272345L, JalreZoCommonUtil.getDateFromUTCDateString(JalreZoCommonUtil.getDateStringInUTC(1797502272345L)));
	}

	@Test
	public void concatDropsNullsAndGetterIsInvokedByName() {
		// A null argument is skipped rather than written as "null", and no arguments at all give
		// an empty string.
		assertEquals("ab", JalreZoCommonUtil.concat("a", null, "b"));
		assertEquals("", JalreZoCommonUtil.concat());
		ClassType clazz = new ClassType();
		clazz.setName("Hello");
		assertEquals("Hello", JalreZoCommonUtil.invokeGetMethod(clazz, "getName"));
		// A method name the object lacks gives null instead of throwing.
		assertNull(JalreZoCommonUtil.invokeGetMethod(clazz, "getNoSuchThing"));
	}
}
