/*
 * Builds a JFace wizard page that collects a new project's name, three folder names (prefilled
 * with "src", "pages" and "lib") and a URL, user name and password placed in a titled group. Every
 * text field has a modify listener that calls validate(). validate() checks the inputs in a fixed
 * order, shows the first failure as the page's error message, stores the outcome in canFinish and
 * then asks the wizard container to refresh its buttons. The getters read the live widget text, so
 * they work only after createControl has built the controls. setFinish lets outside code replace
 * the stored outcome.
 */
package com.jalrezo.sdk.ui.internal.wizard;

import com.jalrezo.sdk.ui.LongJumpUIPlugin;
import com.jalrezo.sdk.ui.internal.JalreZoUIMessages;
import com.jalrezo.sdk.ui.internal.util.JalreZoUIUtil;

import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IWorkbench;

/**
 * Keeps every input widget in a field so the getters and validate() can read them after
 * createControl returns; before that every widget field is null.
 */
@SuppressWarnings("deprecation")
public class JalreZoProjectPageWizard extends WizardPage {

	private Label projectNameLabel;
	private Text projectNameText;

	private Label sourceFolderLabel;
	private Text sourceFolderText;

	private Label customPagesLabel;
	private Text customPagesText;

	private Label libraryFolderLabel;
	private Text libraryFolderText;

	/**
	 * These three fields are children of the authentication group, not of the top-level composite,
	 * so they are laid out in the group's own grid.
	 */
	private Text userNameText;
	private Text passwordText;
	private Text urlText;

	/**
	 * Result of the last validate() or setFinish() call. It is false until the first validation.
	 */
	private boolean canFinish = false;

	@SuppressWarnings("deprecation")
	public JalreZoProjectPageWizard(IWorkbench workbench,
			IStructuredSelection currentSelection) {
		// The same title string serves both as the page name passed to WizardPage and as the
		// visible title.
		super(JalreZoUIMessages.WIZARD_TITLE);

		this.setTitle(JalreZoUIMessages.WIZARD_TITLE);
		this.setDescription(JalreZoUIMessages.WIZARD_DESCRIPTION);

	}

	@SuppressWarnings("unused")
	public void createControl(Composite parent) {
		try {
			Composite composite = new Composite(parent, SWT.NONE);
			GridLayout gl = new GridLayout();
			composite.setLayout(gl);
			// GridLayout reads numColumns when the layout runs, so setting it after setLayout
			// still gives two columns.
			gl.numColumns = 2;

			/* Project name controls */
			projectNameLabel = new Label(composite, SWT.LEFT);
			projectNameLabel.setText(JalreZoUIMessages.WIZARD_PROJECT_NAME);
			// The project name field gets no default text, so it starts empty and the initial
			// validate() reports ERROR_EMPTY_PROJECT.
			projectNameText = new Text(composite, SWT.SINGLE | SWT.BORDER);
			projectNameText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
			projectNameText.addModifyListener(new ModifyListener() {
				public void modifyText(ModifyEvent e) {
					validate();
				}
			});

			/* source folder name controls */
			sourceFolderLabel = new Label(composite, SWT.LEFT);
			sourceFolderLabel.setText(JalreZoUIMessages.WIZARD_JAVA_SOURCE);
			sourceFolderText = new Text(composite, SWT.SINGLE | SWT.BORDER);
			sourceFolderText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
			// The default is set before the listener is added, so no validate() runs while later
			// fields are still null.
			sourceFolderText.setText("src");
			sourceFolderText.addModifyListener(new ModifyListener() {
				public void modifyText(ModifyEvent e) {
					validate();
				}
			});

			/* custom pages folder */
			customPagesLabel = new Label(composite, SWT.LEFT);
			customPagesLabel.setText(JalreZoUIMessages.WIZARD_PAGES_FOLDER);
			customPagesText = new Text(composite, SWT.SINGLE | SWT.BORDER);
			customPagesText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
			customPagesText.setText("pages");
			customPagesText.addModifyListener(new ModifyListener() {
				public void modifyText(ModifyEvent e) {
					validate();
				}
			});

			/* Library folder */
			libraryFolderLabel = new Label(composite, SWT.LEFT);
			libraryFolderLabel.setText(JalreZoUIMessages.WIZARD_LIBRARY_FOLDER);
			libraryFolderText = new Text(composite, SWT.SINGLE | SWT.BORDER);
			libraryFolderText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
			libraryFolderText.setText("lib");
			libraryFolderText.addModifyListener(new ModifyListener() {
				public void modifyText(ModifyEvent e) {
					validate();
				}
			});

			// The group holds the URL, user name and password rows inside its own two-column grid,
			// below the folder fields.
			Group group = new Group(composite, SWT.NONE);
			GridLayout gridAuth = new GridLayout();
			gridAuth.numColumns = 2;
			group.setLayout(gridAuth);
			group.setText(JalreZoUIMessages.WIZARD_LJ_AUTHENTICATION);
			GridData gridData = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
			gridData.horizontalSpan = 3;
			group.setLayoutData(gridData);

			/** URL */
			final Label urlLabel = new Label(group, SWT.LEFT);
			urlLabel.setText(JalreZoUIMessages.WIZARD_LJ_URL);
			urlText = new Text(group, SWT.SINGLE | SWT.BORDER);
			urlText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
			urlText.addModifyListener(new ModifyListener() {
				public void modifyText(ModifyEvent e) {

					validate();
				}
			});
			
			/** Username */
			final Label userNameLabel = new Label(group, SWT.LEFT);
			userNameLabel.setText(JalreZoUIMessages.WIZARD_LJ_USERNAME);
			userNameText = new Text(group, SWT.SINGLE | SWT.BORDER);
			userNameText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
			userNameText.addModifyListener(new ModifyListener() {
				public void modifyText(ModifyEvent e) {

					validate();
				}
			});

			/** Password */
			final Label passwordLabel = new Label(group, SWT.LEFT);
			passwordLabel.setText(JalreZoUIMessages.WIZARD_LJ_PASSWORD);
			passwordText = new Text(group, SWT.SINGLE | SWT.BORDER);
			// Masks the typed password on screen. getPassword() still returns the plain text.
			passwordText.setEchoChar('*');
			passwordText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
			passwordText.addModifyListener(new ModifyListener() {
				public void modifyText(ModifyEvent e) {

					validate();
				}
			});

			// The composite becomes the page's control before the initial validate() call. With
			// the project name empty, that first pass leaves an error message shown and canFinish
			// false.
			this.setControl(composite);
			this.setVisible(true);

			// Make the initial validation.
			validate();
		} catch (Exception e) {
			// On failure the page may be left without its control set.
			LongJumpUIPlugin.logError("Project creation failed, unable to create wizard", e);
		}
	}

	/**
	 * Each getter returns the current text of its widget and throws NullPointerException if
	 * createControl has not run or failed before the widget was assigned.
	 */
	public String getProjectName() {
		return this.projectNameText.getText();
	}

	public String getUrl() {
		return this.urlText.getText();
	}

	public String getUserName() {
		return this.userNameText.getText();
	}

	public String getPassword() {
		return this.passwordText.getText();
	}

	public String getSourceFolderName() {
		return this.sourceFolderText.getText();
	}

	public String getCustomPagesFolder() {
		return this.customPagesText.getText();
	}

	public String getLibraryFolder() {
		return this.libraryFolderText.getText();
	}

	/**
	 * Checks run in a fixed order and only the first failure is reported, so the user clears
	 * errors one at a time. Empty URL, user name or password are reported before the URL format is
	 * checked.
	 */
	public boolean validate() {
		// All seven values are read once up front, so every branch below tests the same snapshot
		// of the fields.
		String projectName = this.getProjectName();
		String sourceFolder = this.getSourceFolderName();
		String customPagesFolder = this.getCustomPagesFolder();
		String libraryFolder = this.getLibraryFolder();
		String urlText = this.getUrl();
		String userName = this.getUserName();
		String password = this.getPassword();
		// Starts as finishable and any failing branch clears it. Runs on every keystroke in any
		// field.
		canFinish = true;
		if (!JalreZoUIUtil.isStringValid(projectName)) {
			this.setErrorMessage(JalreZoUIMessages.ERROR_EMPTY_PROJECT);
			this.setMessage(JalreZoUIMessages.ERROR_EMPTY_PROJECT, IMessageProvider.ERROR);
			canFinish = false;
		} else if (!JalreZoUIUtil.isStringValid(sourceFolder)) {
			this.setErrorMessage(JalreZoUIMessages.ERROR_EMPTY_SOURCE);
			this.setMessage(JalreZoUIMessages.ERROR_EMPTY_SOURCE, IMessageProvider.ERROR);
			canFinish = false;
		} else if (!JalreZoUIUtil.isStringValid(customPagesFolder)) {
			this.setErrorMessage(JalreZoUIMessages.ERROR_EMPTY_PAGES);
			this.setMessage(JalreZoUIMessages.ERROR_EMPTY_PAGES, IMessageProvider.ERROR);
			canFinish = false;
		} else if (!JalreZoUIUtil.isStringValid(libraryFolder)) {
			this.setErrorMessage(JalreZoUIMessages.ERROR_LIBRARY_FOLDER);
			this.setMessage(JalreZoUIMessages.ERROR_LIBRARY_FOLDER, IMessageProvider.ERROR);
			canFinish = false;
		} else if (JalreZoUIUtil.doesProjectExist(projectName)) {
			this.setErrorMessage(JalreZoUIMessages.ERROR_PROJECT_NAME_EXISTS);
			this.setMessage(JalreZoUIMessages.ERROR_PROJECT_NAME_EXISTS, IMessageProvider.ERROR);
			canFinish = false;
		} else if (!JalreZoUIUtil.isStringValid(urlText)) {
			this.setErrorMessage(JalreZoUIMessages.ERROR_URL_EMPTY);
			this.setMessage(JalreZoUIMessages.ERROR_URL_EMPTY, IMessageProvider.ERROR);
			canFinish = false;
		} else if (!JalreZoUIUtil.isStringValid(userName)) {
			this.setErrorMessage(JalreZoUIMessages.ERROR_USERNAME_EMPTY);
			this.setMessage(JalreZoUIMessages.ERROR_USERNAME_EMPTY, IMessageProvider.ERROR);
			canFinish = false;
		} else if (!JalreZoUIUtil.isStringValid(password)) {
			this.setErrorMessage(JalreZoUIMessages.ERROR_PASSWORD_EMPTY);
			this.setMessage(JalreZoUIMessages.ERROR_PASSWORD_EMPTY, IMessageProvider.ERROR);
			canFinish = false;
		} else if (!urlText.matches("https?://[\\w \\. -]+(:\\d+)?(/[\\w \\. -]*)*")) {
			this.setErrorMessage(JalreZoUIMessages.ERROR_URL_INVALID);
			this.setMessage(JalreZoUIMessages.ERROR_URL_INVALID, IMessageProvider.ERROR);
			canFinish = false;
		} else if (JalreZoUIUtil.contains(projectName, new char[] { '*', '\\', '|', '"', ':', '/', '?', '<', '>', '.' })) {
			this.setErrorMessage(JalreZoUIMessages.ERROR_PROJECT_NAME_INVALID);
			this.setMessage(JalreZoUIMessages.ERROR_PROJECT_NAME_INVALID, IMessageProvider.ERROR);
			canFinish = false;
		}
		// Only the message handling differs between the two outcomes; both paths end with
		// updateButtons so the Finish button follows the new flag.
		if (!canFinish) {
			// The container re-reads the page state to enable or disable its buttons, on both
			// outcomes.
			this.getContainer().updateButtons();
			return false;
		} else {
			// Clears the message of an earlier failed pass.
			this.setErrorMessage(null);
			this.setMessage(null);
			canFinish = true;
			this.getContainer().updateButtons();
			return true;
		}
	}

	/**
	 * Returns the stored flag without running validate() again. validate() never calls
	 * setPageComplete, so the page-complete state inherited from WizardPage is separate from this
	 * flag.
	 */
	public boolean canFinish() {
		return this.canFinish;
	}

	/**
	 * Overrides the validation result until the next edit triggers validate() again.
	 */
	public void setFinish(boolean canFinish) {
		// Both the stored flag and the container's buttons change at once, so the buttons show the
		// override right away.
		this.canFinish = canFinish;
		// Needs the page to be attached to a wizard container, since getContainer() is
		// dereferenced here as it is in validate().
		this.getContainer().updateButtons();
	}

}
