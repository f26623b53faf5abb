package com.jalrezo.sdk.tests;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.jalrezo.sdk.common.classes.response.ClassType;
import com.jalrezo.sdk.common.pages.response.PageType;
import com.jalrezo.sdk.server.connection.JalreZoServerConnectionFactory;
import com.jalrezo.sdk.server.connection.impl.JalreZoClassResource;
import com.jalrezo.sdk.server.connection.impl.JalreZoPageResource;
import com.jalrezo.sdk.server.connection.impl.JalreZoResourceMetadata;
import com.jalrezo.sdk.server.connection.impl.JalreZoServerConnection;
import com.jalrezo.sdk.ui.internal.menu.JalreZoHandler;
import com.jalrezo.sdk.ui.internal.wizard.JalreZoProjectPageWizard;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.jobs.IJobChangeEvent;
import org.eclipse.core.runtime.jobs.IJobChangeListener;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.core.runtime.jobs.JobChangeAdapter;
import org.eclipse.jdt.ui.JavaUI;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.IWizard;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.INewWizard;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.handlers.IHandlerService;
import org.eclipse.ui.part.ISetSelectionTarget;

/**
 * What the UI tests do as a user would: the new-project wizard through a WizardDialog, selections
 * in the Package Explorer, commands through the handler service with their questions answered.
 */
public class JalreZoUITestSupport {

	public static final String NATURE = "com.jalrezo.sdk.ui.internal.JalreZoNature";
	public static final String APP_PACKAGE = "com.platform.test.app";

	/** A WizardDialog whose Finish button a test can press. */
	public static class TestWizardDialog extends WizardDialog {
		public TestWizardDialog(IWizard wizard) {
			super(Display.getCurrent().getActiveShell(), wizard);
			setBlockOnOpen(false);
		}

		public void pressFinish() {
			finishPressed();
		}
	}

	public static String unique(String prefix) {
		return prefix + UUID.randomUUID().toString().replace("-", "").substring(0, 8);
	}

	public static void spin(long millis) throws InterruptedException {
		Display display = Display.getCurrent();
		for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end;) {
			if (!display.readAndDispatch()) {
				Thread.sleep(5);
			}
		}
	}

	/** Opens the registered new-project wizard in a dialog; fields are filled by the caller. */
	public static TestWizardDialog openWizard() throws Exception {
		INewWizard wizard = (INewWizard) PlatformUI.getWorkbench().getNewWizardRegistry()
				.findWizard("com.jalrezo.sdk.ui.JalreZoProjectWizard").createWizard();
		wizard.init(PlatformUI.getWorkbench(), StructuredSelection.EMPTY);
		TestWizardDialog dialog = new TestWizardDialog(wizard);
		dialog.open();
		return dialog;
	}

	/** The page's fields in order: project, source, pages, library, URL, user name, password. */
	public static List<Text> fields(TestWizardDialog dialog) {
		return controls(((JalreZoProjectPageWizard) dialog.getCurrentPage()).getControl(), Text.class);
	}

	/** The controls of one kind under a control, in the order they were made. */
	public static <T extends Control> List<T> controls(Control control, Class<T> type) {
		List<T> found = new ArrayList<>();
		if (type.isInstance(control)) {
			found.add(type.cast(control));
		}
		else if (control instanceof Composite) {
			for (Control child : ((Composite) control).getChildren()) {
				found.addAll(controls(child, type));
			}
		}
		return found;
	}

	/** Creates a JalreZo project with the wizard, as a user fills and finishes it. */
	public static IProject createProject(String name) throws Exception {
		TestWizardDialog dialog = openWizard();
		List<Text> fields = fields(dialog);
		fields.get(0).setText(name);
		fields.get(4).setText(JalreZoStub.url());
		fields.get(5).setText(JalreZoStub.USER);
		fields.get(6).setText(JalreZoStub.PASSWORD);
		dialog.pressFinish();
		assertEquals(null, dialog.getShell(), "the wizard closes when the project is made");
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject(name);
		assertTrue(project.exists());
		return project;
	}

	/** A connection of another client of the stand-in server. */
	public static JalreZoServerConnection otherClient() throws Exception {
		return (JalreZoServerConnection) JalreZoServerConnectionFactory
				.getConnection(new JalreZoServerConnectionTest.TestProject(JalreZoStub.url(), JalreZoStub.PASSWORD));
	}

	/** Saves a class on the server as another client would; returns the server's copy. */
	public static ClassType saveClass(String name, String packageName) throws Exception {
		ClassType clazz = new ClassType();
		clazz.setName(name);
		clazz.setPackageName(packageName);
		clazz.setIsGlobalClass(Boolean.FALSE);
		clazz.setCode("package " + packageName + ";\n\npublic class " + name + " {\n}\n");
		JalreZoClassResource resource = new JalreZoClassResource(otherClient(), clazz, new JalreZoResourceMetadata(true, 0L));
		resource.saveOnServer();
		return resource.getJAXBModel();
	}

	public static PageType savePage(String name) throws Exception {
		PageType page = new PageType();
		page.setName(name);
		page.setCode("<html><body>" + name + "</body></html>\n");
		JalreZoPageResource resource = new JalreZoPageResource(otherClient(), page, new JalreZoResourceMetadata(true, 0L));
		resource.saveOnServer();
		return resource.getJAXBModel();
	}

	public static IFile writeFile(IFile file, String content) throws Exception {
		ByteArrayInputStream stream = new ByteArrayInputStream(content.getBytes(StandardCharsets.UTF_8));
		if (file.exists()) {
			file.setContents(stream, true, true, null);
		}
		else {
			file.create(stream, true, null);
		}
		return file;
	}

	public static String read(IFile file) throws Exception {
		try (var in = file.getContents(true)) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	/** Selects resources in the Package Explorer, which shows them as Java elements where it can. */
	public static IStructuredSelection select(Object... elements) throws Exception {
		IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
		ISetSelectionTarget explorer = (ISetSelectionTarget) page.showView(JavaUI.ID_PACKAGES);
		page.activate(page.findView(JavaUI.ID_PACKAGES));
		spin(100);
		explorer.selectReveal(new StructuredSelection(elements));
		spin(100);
		IStructuredSelection selection = (IStructuredSelection) PlatformUI.getWorkbench().getActiveWorkbenchWindow()
				.getSelectionService().getSelection();
		assertEquals(elements.length, selection.size(), "selected in the Package Explorer: " + selection);
		return selection;
	}

	/**
	 * Presses the button of the next dialog that opens (a question a handler asks the user) and
	 * records the dialog's title.
	 */
	public static List<String> answerNextDialog(String buttonLabel) {
		List<String> titles = new CopyOnWriteArrayList<>();
		Display display = Display.getCurrent();
		Runnable answer = new Runnable() {
			public void run() {
				for (Shell shell : display.getShells()) {
					for (Button button : controls(shell, Button.class)) {
						if (shell.isVisible() && buttonLabel.equals(button.getText())) {
							titles.add(shell.getText());
							button.notifyListeners(SWT.Selection, new Event());
							return;
						}
					}
				}
				display.timerExec(50, this);
			}
		};
		display.timerExec(50, answer);
		return titles;
	}

	/**
	 * Runs a command on the current selection through the handler service and waits for the
	 * handler's job; returns its result, or null when the handler scheduled no job.
	 */
	public static IStatus runCommand(String commandId, boolean expectJob) throws Exception {
		List<IStatus> results = new CopyOnWriteArrayList<>();
		IJobChangeListener listener = new JobChangeAdapter() {
			public void done(IJobChangeEvent event) {
				if (event.getJob() instanceof JalreZoHandler) {
					results.add(event.getResult());
				}
			}
		};
		Job.getJobManager().addJobChangeListener(listener);
		try {
			PlatformUI.getWorkbench().getService(IHandlerService.class).executeCommand(commandId, null);
			for (long end = System.currentTimeMillis() + 60000; expectJob && results.isEmpty() && System.currentTimeMillis() < end;) {
				spin(20);
			}
			spin(200);
		}
		finally {
			Job.getJobManager().removeJobChangeListener(listener);
		}
		return results.isEmpty() ? null : results.get(0);
	}

	/** The messages a failed handler job collected. */
	public static String errors(IStatus status) {
		return status.getException() == null ? "" : status.getException().getMessage();
	}
}
