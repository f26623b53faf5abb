/*
 * Tests the server connection library against a stub server process that startStub launches once
 * for the whole class. Each test gets a connection from JalreZoServerConnectionFactory for a
 * TestProject. It builds class or page resources with random names and checks the returned
 * JalreZoStatusEnum, the refreshed JAXB models and the session state. The server keeps what every
 * test saved, and a restart wipes all of it. Tests therefore look only for their own uniquely
 * named entries and never count whole lists.
 */
package com.jalrezo.sdk.tests;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.jalrezo.sdk.common.classes.response.ClassType;
import com.jalrezo.sdk.common.classes.response.MessageType;
import com.jalrezo.sdk.common.classes.response.ObjectFactory;
import com.jalrezo.sdk.common.classes.response.PlatformType;
import com.jalrezo.sdk.common.pages.response.PageType;
import com.jalrezo.sdk.server.common.JalreZoServerMessages;
import com.jalrezo.sdk.server.common.JalreZoStatusEnum;
import com.jalrezo.sdk.server.connection.ILJumpEditableResource;
import com.jalrezo.sdk.server.connection.ILJumpProject;
import com.jalrezo.sdk.server.connection.JalreZoServerConnectionFactory;
import com.jalrezo.sdk.server.connection.JalreZoServerResponse;
import com.jalrezo.sdk.server.connection.impl.JalreZoClassResource;
import com.jalrezo.sdk.server.connection.impl.JalreZoPageResource;
import com.jalrezo.sdk.server.connection.impl.JalreZoResourceMetadata;
import com.jalrezo.sdk.server.connection.impl.JalreZoServerConnection;
import com.jalrezo.sdk.server.connection.impl.JalreZoServiceClient;
import com.jalrezo.sdk.server.util.JalreZoServerUtil;

import jakarta.xml.bind.JAXBElement;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The server connection library against the stand-in server: each call through
 * JalreZoServerConnectionFactory and the resource classes, then the rules the jobs rest on.
 */
public class JalreZoServerConnectionTest {

	/** A caller's project, as the plug-in hands one in. */
	static class TestProject implements ILJumpProject {
		private final URI baseURI;
		private final String password;
		private final String libraryDestination;

		TestProject(String url, String password) throws Exception {
			this.baseURI = new URI(url);
			this.password = password;
			// A fresh temporary folder per project means
			// fetchLibrariesExtractsTheZipIntoTheDestination finds only the extracted archives
			// there, so it can compare the folder listing exactly.
			this.libraryDestination = Files.createTempDirectory("jalrezo_lib").toString();
		}

		public URI getBaseURI() {
			return baseURI;
		}

		public String getUsername() {
			return JalreZoStub.USER;
		}

		public String getPassword() {
			return password;
		}

		public String getLibraryDestination() {
			return libraryDestination;
		}

		public void refresh() {
		}

		public ILJumpEditableResource<?>[] findMembers(Object fullPathMember) {
			return null;
		}
	}

	/**
	 * Set once by startStub, without a trailing slash. It is shared by every test, and connect
	 * appends the slash itself.
	 */
	private static String url;

	@BeforeAll
	public static void startStub() throws Exception {
		url = JalreZoStub.start();
	}

	/**
	 * Each call builds a new TestProject, and the factory keys connections by project instance, so
	 * each test gets its own connection and session.
	 */
	private static JalreZoServerConnection connect() throws Exception {
		// a base URL ending in '/' makes the client ask for "//path"
		return (JalreZoServerConnection) JalreZoServerConnectionFactory.getConnection(new TestProject(url + "/", JalreZoStub.PASSWORD));
	}

	/**
	 * The true flag in the metadata marks the resource as new. saveOnServer then creates it and
	 * answers CREATE_SUCCEEDED rather than updating it.
	 */
	private static JalreZoClassResource newClass(JalreZoServerConnection connection, String name, String code) {
		ClassType clazz = new ClassType();
		clazz.setName(name);
		clazz.setPackageName("com.platform.test.app");
		clazz.setIsGlobalClass(Boolean.FALSE);
		clazz.setCode(code);
		return new JalreZoClassResource(connection, clazz, new JalreZoResourceMetadata(true, 0L));
	}

	private static JalreZoPageResource newPage(JalreZoServerConnection connection, String name) {
		PageType page = new PageType();
		page.setName(name);
		page.setCode("<p>" + name + "</p>");
		return new JalreZoPageResource(connection, page, new JalreZoResourceMetadata(true, 0L));
	}

	/**
	 * Takes the first eight hex digits of a random UUID with its dashes removed. For example,
	 * "Saved" becomes "Saved" followed by eight hex characters, 13 characters in all.
	 */
	private static String unique(String prefix) {
		return prefix + UUID.randomUUID().toString().replace("-", "").substring(0, 8);
	}

	/**
	 * TestProject does not override equals, so two projects with the same URL and password still
	 * count as different keys. After removeConnection the same project gets a new connection.
	 */
	@Test
	public void oneConnectionPerProject() throws Exception {
		ILJumpProject project = new TestProject(url, JalreZoStub.PASSWORD);
		assertSame(JalreZoServerConnectionFactory.getConnection(project), JalreZoServerConnectionFactory.getConnection(project));
		assertNotSame(JalreZoServerConnectionFactory.getConnection(project),
				JalreZoServerConnectionFactory.getConnection(new TestProject(url, JalreZoStub.PASSWORD)));
		Object first = JalreZoServerConnectionFactory.getConnection(project);
		JalreZoServerConnectionFactory.removeConnection(project);
		assertNotSame(first, JalreZoServerConnectionFactory.getConnection(project));
	}

	@Test
	public void loginFromAJobKeepsSessionTokenAndCookies() throws Exception {
		JalreZoServerConnection connection = connect();
		AtomicReference<Object> result = new AtomicReference<>();
		// the plug-in calls the server from jobs, whose threads carry the framework's class loader:
		// the JAXB contexts are made there, not taken from the caches of earlier calls
		for (String cache : new String[] { "marshalContexts", "unmarshalContexts" }) {
			// The caches are static maps, hence field.get(null); setAccessible is needed because
			// the fields are not public.
			Field field = JalreZoServiceClient.class.getDeclaredField(cache);
			field.setAccessible(true);
			((Map<?, ?>) field.get(null)).clear();
		}
		Job job = new Job("login") {
			protected IStatus run(IProgressMonitor monitor) {
				try {
					result.set(connection.login());
				}
				catch (Exception e) {
					result.set(e);
				}
				return Status.OK_STATUS;
			}
		};
		job.schedule();
		job.join();
		// The reference holds either the returned status or the thrown exception, so a failure
		// inside the job shows up here as an unequal value. The job's own status is always OK.
		assertEquals(JalreZoStatusEnum.SUCCESS, result.get());
		assertNotNull(connection.getServiceClient().getSessionId());
		assertNotNull(connection.getServiceClient().getXsrfToken());
		// The session id must also be sent as the JSESSIONID cookie, so the cookie string has to
		// contain it.
		assertTrue(connection.getServiceClient().getCookies().contains("JSESSIONID=" + connection.getServiceClient().getSessionId()));
		assertTrue(connection.isSessionValid());
	}

	@Test
	public void saveNewClassPostsAndExistingClassPuts() throws Exception {
		JalreZoServerConnection connection = connect();
		JalreZoClassResource resource = newClass(connection, unique("Saved"), "class A {}");
		assertEquals(JalreZoStatusEnum.CREATE_SUCCEEDED, resource.saveOnServer());
		String id = resource.getJAXBModel().getId();
		assertNotNull(id);
		assertFalse(resource.getMetadata().isNew());
		// The creation date is kept to prove that the update below moves it forward.
		long created = resource.getJAXBModel().getDateModified();

		// The pause makes the server's clock move on between the two saves, so the update's date
		// can be strictly later than the creation date.
		Thread.sleep(5);
		resource.getJAXBModel().setCode("class A { int b; }");
		assertEquals(JalreZoStatusEnum.SUCCESS, resource.saveOnServer());
		// the refetch brings the server's copy: same id, the new code and a later date
		assertEquals(id, resource.getJAXBModel().getId());
		assertEquals("class A { int b; }", resource.getJAXBModel().getCode());
		assertTrue(resource.getJAXBModel().getDateModified() > created);
	}

	@Test
	public void fetchFromServerReplacesTheLocalModel() throws Exception {
		JalreZoServerConnection connection = connect();
		// The page is saved first, so fetchFromServer has a server copy whose code differs from
		// the local edit.
		JalreZoPageResource page = newPage(connection, unique("fetched") + ".jsp");
		page.saveOnServer();
		page.getJAXBModel().setCode("local edit");
		assertEquals(JalreZoStatusEnum.SUCCESS, page.fetchFromServer());
		assertTrue(page.getJAXBModel().getCode().startsWith("<p>fetched"));
	}

	@Test
	public void fetchClassesListsEverySavedClass() throws Exception {
		JalreZoServerConnection connection = connect();
		String first = unique("First");
		String second = unique("Second");
		newClass(connection, first, "class First {}").saveOnServer();
		newClass(connection, second, "class Second {}").saveOnServer();
		JalreZoServerResponse<ILJumpEditableResource<ClassType>[]> response = connection.fetchClasses();
		assertEquals(JalreZoStatusEnum.SUCCESS, response.getStatus());
		// The server also holds classes from other tests, so only the two names made here are
		// kept. Both were created with the same package.
		ClassType[] classes = Arrays.stream(response.getModel()).map(ILJumpEditableResource::getJAXBModel)
				.filter(c -> c.getName().equals(first) || c.getName().equals(second)).toArray(ClassType[]::new);
		assertEquals(2, classes.length);
		assertEquals("com.platform.test.app", classes[0].getPackageName());
		// Every resource in the listing is marked as not new, so a later save of one of them
		// updates it rather than creating a duplicate.
		assertTrue(Arrays.stream(response.getModel()).noneMatch(r -> r.getMetadata().isNew()));
	}

	@Test
	public void fetchPagesListsEverySavedPage() throws Exception {
		JalreZoServerConnection connection = connect();
		String first = unique("first") + ".jsp";
		String second = unique("second") + ".jsp";
		newPage(connection, first).saveOnServer();
		newPage(connection, second).saveOnServer();
		JalreZoServerResponse<ILJumpEditableResource<PageType>[]> response = connection.fetchPages();
		assertEquals(JalreZoStatusEnum.SUCCESS, response.getStatus());
		assertEquals(2, Arrays.stream(response.getModel()).map(r -> r.getJAXBModel().getName())
				.filter(n -> n.equals(first) || n.equals(second)).count());
	}

	@Test
	public void deleteFromServerRemovesTheClass() throws Exception {
		JalreZoServerConnection connection = connect();
		JalreZoClassResource resource = newClass(connection, unique("Deleted"), "class D {}");
		resource.saveOnServer();
		assertEquals(JalreZoStatusEnum.SUCCESS, resource.deleteFromServer());
		// The model keeps its id after deleteFromServer, which lets the listing be searched for
		// it.
		String id = resource.getJAXBModel().getId();
		assertTrue(Arrays.stream(connection.fetchClasses().getModel()).noneMatch(r -> id.equals(r.getJAXBModel().getId())));
		// the server answers 404 for the id now
		assertEquals(JalreZoStatusEnum.BAD_URL, resource.fetchFromServer());
	}

	@Test
	public void fetchLibrariesExtractsTheZipIntoTheDestination() throws Exception {
		TestProject project = new TestProject(url, JalreZoStub.PASSWORD);
		assertEquals(JalreZoStatusEnum.SUCCESS, JalreZoServerConnectionFactory.getConnection(project).fetchLibraries());
		String[] files = new File(project.getLibraryDestination()).list();
		// File.list gives no defined order, so the names are sorted before comparing with the two
		// expected jars.
		Arrays.sort(files);
		assertEquals(Arrays.asList("jalrezo-api.jar", "jalrezo-util.jar"), Arrays.asList(files));
	}

	@Test
	public void extractLibrariesMakesTheArchivesFolders() throws Exception {
		ByteArrayOutputStream zip = new ByteArrayOutputStream();
		try (ZipOutputStream out = new ZipOutputStream(zip)) {
			// The archive mixes a folder entry, a file inside that folder, and a file whose parent
			// folders ext and tools have no entries of their own. Extraction must therefore create
			// those folders itself.
			out.putNextEntry(new ZipEntry("docs/"));
			out.putNextEntry(new ZipEntry("docs/readme.txt"));
			out.write("read me".getBytes(StandardCharsets.UTF_8));
			out.putNextEntry(new ZipEntry("ext/tools/tool.jar"));
			out.write(new byte[] { 1, 2 });
		}
		File destination = Files.createTempDirectory("jalrezo_lib").toFile();
		JalreZoServerUtil.extractLibraries(new ByteArrayInputStream(zip.toByteArray()), destination.getPath());
		assertEquals("read me", Files.readString(new File(destination, "docs/readme.txt").toPath()));
		// Two bytes were written for tool.jar, so a length of 2 shows its content was copied
		// whole.
		assertEquals(2, new File(destination, "ext/tools/tool.jar").length());
		assertFalse(new File(destination, "libraries.zip").exists(), "the temporary archive is removed");
	}

	@Test
	public void connectionsOfSeveralProjectsCallTheServerAtOnce() throws Exception {
		// Twenty classes are saved first, each through its own connection, so the listings below
		// already hold entries from other sessions.
		for (int i = 0; i < 20; i++) {
			newClass(connect(), unique("Listed"), "class Listed { int value" + i + "; }").saveOnServer();
		}
		ExecutorService pool = Executors.newFixedThreadPool(8);
		try {
			List<Future<String>> results = new ArrayList<>();
			// Eight threads each use their own connection for 15 rounds of save and list, 120
			// saves in all. An assertion failing inside a thread surfaces as an ExecutionException
			// from Future.get.
			for (int t = 0; t < 8; t++) {
				results.add(pool.submit(() -> {
					JalreZoServerConnection connection = connect();
					for (int i = 0; i < 15; i++) {
						String code = "class Parallel { String text = \"" + unique("text") + "\"; }";
						JalreZoClassResource resource = newClass(connection, unique("Parallel"), code);
						assertEquals(JalreZoStatusEnum.CREATE_SUCCEEDED, resource.saveOnServer());
						assertEquals(code, resource.getJAXBModel().getCode());
						JalreZoServerResponse<ILJumpEditableResource<ClassType>[]> listed = connection.fetchClasses();
						assertEquals(JalreZoStatusEnum.SUCCESS, listed.getStatus());
						// The class just saved must already appear in the listing of its own
						// connection, whatever the other threads are saving at the same time.
						assertTrue(Arrays.stream(listed.getModel()).anyMatch(r -> r.getJAXBModel().getCode().equals(code)));
					}
					return "done";
				}));
			}
			for (Future<String> result : results) {
				// The five-minute limit keeps a stuck thread from hanging the run. shutdownNow in
				// the finally block interrupts any threads still running after a failure.
				assertEquals("done", result.get(5, TimeUnit.MINUTES));
			}
		}
		finally {
			pool.shutdownNow();
		}
	}

	@Test
	public void retrieveCompanyInfoGivesTheGeneratedClassesPackage() throws Exception {
		JalreZoServerResponse<?> response = connect().retrieveCompanyInfo();
		assertEquals(JalreZoStatusEnum.SUCCESS, response.getStatus());
		// The package name returned must be the one JalreZoStub passes to the server with
		// --package.
		assertEquals(JalreZoStub.PACKAGE,
				((com.jalrezo.sdk.common.company.response.CompanyInfoType) response.getModel()).getGeneratedClassesPackageName());
	}

	@Test
	public void wrongPasswordIsUnauthorizedAndKeepsNoSession() throws Exception {
		JalreZoServerConnection connection = (JalreZoServerConnection) JalreZoServerConnectionFactory
				.getConnection(new TestProject(url, "wrong"));
		// The refused login answers UNAUTHORIZED2 and leaves no session id.
		assertEquals(JalreZoStatusEnum.UNAUTHORIZED2, connection.login());
		assertNull(connection.getServiceClient().getSessionId());
		// every call logs in first and stops at the refused login
		assertEquals(JalreZoStatusEnum.UNAUTHORIZED2, connection.fetchClasses().getStatus());
		assertEquals(JalreZoStatusEnum.UNAUTHORIZED2, connection.fetchLibraries());
	}

	@Test
	public void classWithoutSourceIsLeftOut() throws Exception {
		JalreZoServerConnection connection = connect();
		String withheld = unique("Withheld");
		// The class is saved with the source-not-available marker as its code, and the listing
		// must leave it out.
		newClass(connection, withheld, JalreZoServerMessages.SOURCE_CODE_NOT_AVAILABLE).saveOnServer();
		assertTrue(Arrays.stream(connection.fetchClasses().getModel()).noneMatch(r -> withheld.equals(r.getJAXBModel().getName())));
	}

	@Test
	public void saveOfAnOlderCopyIsAVersionMismatchAndLeavesTheServerCopy() throws Exception {
		JalreZoServerConnection connection = connect();
		JalreZoClassResource mine = newClass(connection, unique("Shared"), "class Mine {}");
		mine.saveOnServer();
		long myDate = mine.getJAXBModel().getDateModified();

		// someone else saves a newer version
		ClassType theirs = new ClassType();
		theirs.setId(mine.getJAXBModel().getId());
		theirs.setName(mine.getJAXBModel().getName());
		theirs.setPackageName("com.platform.test.app");
		theirs.setCode("class Theirs {}");
		// Long.MAX_VALUE / 2 puts the other client's date well past any clock time, so the first
		// resource's date is older.
		theirs.setDateModified(Long.MAX_VALUE / 2);
		Thread.sleep(5);
		assertEquals(JalreZoStatusEnum.SUCCESS, new JalreZoClassResource(connection, theirs, new JalreZoResourceMetadata(false, 0L)).saveOnServer());

		// Restoring the date from the first save makes this copy older than the server's copy,
		// whatever the model holds now. The save must therefore be refused with MISMATCH_VERSION.
		mine.getJAXBModel().setDateModified(myDate);
		mine.getJAXBModel().setCode("class MineAgain {}");
		assertEquals(JalreZoStatusEnum.MISMATCH_VERSION, mine.saveOnServer());
		// The refetch shows that the refused save left the other client's code on the server.
		mine.fetchFromServer();
		assertEquals("class Theirs {}", mine.getJAXBModel().getCode());
	}

	@Test
	public void logoutEndsTheSessionAndTheNextCallLogsIn() throws Exception {
		JalreZoServerConnection connection = connect();
		connection.login();
		String before = connection.getServiceClient().getSessionId();
		// Logout clears both the session id and the cookies, so isSessionValid reports false
		// afterwards.
		assertEquals(JalreZoStatusEnum.SUCCESS, connection.logout());
		assertNull(connection.getServiceClient().getSessionId());
		assertNull(connection.getServiceClient().getCookies());
		assertFalse(connection.isSessionValid());
		// The next call logs in again, and the new session must get a different id.
		assertEquals(JalreZoStatusEnum.SUCCESS, connection.retrieveCompanyInfo().getStatus());
		assertNotEquals(before, connection.getServiceClient().getSessionId());
	}

	@Test
	public void sessionTheServerForgotLeadsToANewLogin() throws Exception {
		JalreZoServerConnection connection = connect();
		connection.login();
		String before = connection.getServiceClient().getSessionId();
		// The restart wipes every session, class and page held by the server, which other tests
		// must tolerate.
		JalreZoStub.restart();
		assertFalse(connection.isSessionValid());
		// fetchPages notices that the session is no longer valid, logs in again and succeeds with
		// a new id.
		assertEquals(JalreZoStatusEnum.SUCCESS, connection.fetchPages().getStatus());
		assertNotEquals(before, connection.getServiceClient().getSessionId());
	}

	@Test
	public void failedStatusIsMappedFromTheServerMessage() {
		ObjectFactory factory = new ObjectFactory();
		PlatformType platform = factory.createPlatformType();
		MessageType message = factory.createMessageType();
		// The platform element carries the server's message. Code -200 maps to NOT_FOUND, and the
		// description becomes the status's detail message.
		message.setCode(-200);
		message.setDescription("No class with id 9");
		platform.setMessage(message);
		JalreZoServerResponse<JAXBElement<?>> response =
				new JalreZoServerResponse<JAXBElement<?>>(JalreZoStatusEnum.BAD_URL, factory.createPlatform(platform));
		JalreZoServerUtil.mapServerStatus(response);
		assertEquals(JalreZoStatusEnum.NOT_FOUND, response.getStatus());
		assertEquals("No class with id 9", response.getStatus().getDetailMessage());

		// a code the client does not know leaves the HTTP status
		message.setCode(12345);
		// The first mapping changed the status to NOT_FOUND, so it is reset to BAD_URL to test the
		// unknown code on its own.
		response.setStatus(JalreZoStatusEnum.BAD_URL);
		JalreZoServerUtil.mapServerStatus(response);
		assertEquals(JalreZoStatusEnum.BAD_URL, response.getStatus());
	}
}
