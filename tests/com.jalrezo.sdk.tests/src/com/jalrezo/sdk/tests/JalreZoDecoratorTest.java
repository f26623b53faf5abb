/*
 * Tests drive the registered resource decorator directly, passing it a Decoration that records
 * what it adds, and compare the recorded overlays with the decorator's private static image fields
 * read by reflection. A ">" prefix marks a resource with local changes, and an empty prefix marks
 * one without. The second test collects the elements named in label-change events after a file
 * write. It then checks that the connection factory hands back one connection per project name
 * until that project is deleted. The stub server is started once per class, before any test runs.
 */
package com.jalrezo.sdk.tests;

import static com.jalrezo.sdk.tests.JalreZoUITestSupport.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.jalrezo.sdk.common.classes.response.ClassType;
import com.jalrezo.sdk.server.connection.JalreZoServerConnectionFactory;
import com.jalrezo.sdk.ui.internal.decorator.JalreZoResourceDecorator;
import com.jalrezo.sdk.ui.internal.util.JalreZoResourceUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.DecorationContext;
import org.eclipse.jface.viewers.IDecoration;
import org.eclipse.jface.viewers.IDecorationContext;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The decorator registered in Eclipse, and the resource change listener the plug-in starts.
 */
public class JalreZoDecoratorTest {

	/** What a decorator added to one label. */
	static class Decoration implements IDecoration {
		/**
		 * Text from each addPrefix call is appended, so two calls of ">" would read ">>". It
		 * starts empty, so a decorator that adds nothing leaves it equal to "".
		 */
		String prefix = "";
		/**
		 * Holds overlays in the order they were added; the quadrant is not kept, so assertions
		 * compare only which descriptors were added.
		 */
		List<ImageDescriptor> overlays = new ArrayList<>();

		public void addPrefix(String text) {
			prefix += text;
		}

		/**
		 * Suffix, colours and font are ignored because the tests check only the prefix and the
		 * overlays.
		 */
		public void addSuffix(String suffix) {
		}

		public void addOverlay(ImageDescriptor overlay) {
			overlays.add(overlay);
		}

		public void addOverlay(ImageDescriptor overlay, int quadrant) {
			overlays.add(overlay);
		}

		public void setForegroundColor(Color color) {
		}

		public void setBackgroundColor(Color color) {
		}

		public void setFont(Font font) {
		}

		/**
		 * Gives the decorator JFace's default context instead of null.
		 */
		public IDecorationContext getDecorationContext() {
			return DecorationContext.DEFAULT_CONTEXT;
		}
	}

	@BeforeAll
	public static void startStub() throws Exception {
		// @BeforeAll needs a static method; it runs once before every test in this class.
		JalreZoStub.start();
	}

	private static Decoration decorate(IResource resource) {
		Decoration decoration = new Decoration();
		// Calls decorate synchronously on the registered singleton, so the result can be read as
		// soon as the call returns.
		JalreZoResourceDecorator.getInstance().decorate(resource, decoration);
		return decoration;
	}

	private static Object overlay(String name) throws Exception {
		// getDeclaredField reaches the private field, and get(null) works because the field is
		// static; a wrong name throws NoSuchFieldException and fails the test.
		Field field = JalreZoResourceDecorator.class.getDeclaredField(name);
		field.setAccessible(true);
		return field.get(null);
	}

	@Test
	public void newSyncedAndEditedFilesAreDecorated() throws Exception {
		assertNotNull(JalreZoResourceDecorator.getInstance(), "the decorator is registered and enabled");
		// The class is saved on the server before the project is created, so the new project holds
		// a copy of it under src/com/platform/test/app/synced.
		ClassType synced = saveClass(unique("Synced"), APP_PACKAGE + ".synced");
		IProject project = createProject(unique("Decorated"));
		IFile syncedFile = project.getFile("src/com/platform/test/app/synced/" + synced.getName() + ".java");
		project.getFolder("src/com/platform/test/fresh").create(true, true, null);
		IFile newFile = writeFile(project.getFile("src/com/platform/test/fresh/New.java"), "package com.platform.test.fresh;\n");

		Decoration decoration = decorate(newFile);
		// A file never saved on the server gets the newResource overlay and the change marker.
		assertEquals(List.of(overlay("newResource")), decoration.overlays);
		assertEquals(">", decoration.prefix);

		// An unchanged synced file gets the serverResource overlay with no prefix, and so does its
		// folder.
		decoration = decorate(syncedFile);
		assertEquals(List.of(overlay("serverResource")), decoration.overlays);
		assertEquals("", decoration.prefix);
		assertEquals("", decorate(syncedFile.getParent()).prefix);

		// After an edit the file keeps its server overlay but gains ">", and the prefix also
		// spreads to the folder that holds it.
		writeFile(syncedFile, "edited");
		decoration = decorate(syncedFile);
		assertEquals(List.of(overlay("serverResource")), decoration.overlays);
		assertEquals(">", decoration.prefix);
		assertEquals(">", decorate(syncedFile.getParent()).prefix, "a folder that holds a changed file");

		// A plain project, made without the wizard and so without the JalreZo nature, must get no
		// decoration at all.
		IProject plain = ResourcesPlugin.getWorkspace().getRoot().getProject(unique("Undecorated"));
		plain.create(null);
		plain.open(null);
		IFile other = writeFile(plain.getFile("Other.java"), "class Other {}");
		assertTrue(decorate(other).overlays.isEmpty() && decorate(other).prefix.isEmpty());
	}

	@Test
	public void labelsRefreshOnChangesAndDeletingAProjectDropsItsConnection() throws Exception {
		String name = unique("Listened");
		IProject project = createProject(name);
		IFile file = writeFile(project.getFile("pages/changed.jsp"), "<p/>");
		// A copy-on-write list lets events delivered on another thread be added while the test
		// thread reads it.
		List<Object> refreshed = new CopyOnWriteArrayList<>();
		ILabelProviderListener listener = event -> refreshed.addAll(Arrays.asList(event.getElements()));
		JalreZoResourceDecorator.getInstance().addListener(listener);
		try {
			writeFile(file, "<p>changed</p>");
			spin(100);
		}
		finally {
			JalreZoResourceDecorator.getInstance().removeListener(listener);
		}
		assertTrue(refreshed.contains(file), refreshed.toString());

		// The same project name yields the identical connection object until the project is
		// deleted, after which a new one is made.
		Object connection = JalreZoServerConnectionFactory.getConnection(JalreZoResourceUtil.getProject(name));
		assertTrue(connection == JalreZoServerConnectionFactory.getConnection(JalreZoResourceUtil.getProject(name)));
		project.delete(true, null);
		assertNotSame(connection, JalreZoServerConnectionFactory.getConnection(JalreZoResourceUtil.getProject(name)));
	}
}
