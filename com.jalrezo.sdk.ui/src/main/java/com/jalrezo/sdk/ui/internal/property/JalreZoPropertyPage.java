/*
 * Shows a project property page with URL, user name and password fields for a Java project, fills
 * them from the project's JalreZoMetadata and writes them back on OK. Every change to a field runs
 * validate, which sets fOkToLeave, and performOk refuses to save while it is false. performOk
 * stages the values, writes the metadata file, then opens a connection for the rebuilt project to
 * fetch company info, and stores a package prefix derived from it in a second write. performCancel
 * writes back the values captured by initialize, so those originals must be read before any edit.
 */
package com.jalrezo.sdk.ui.internal.property;

import com.jalrezo.sdk.common.company.response.CompanyInfoType;
import com.jalrezo.sdk.server.common.JalreZoStatusEnum;
import com.jalrezo.sdk.server.connection.ILJumpServerConnection;
import com.jalrezo.sdk.server.connection.JalreZoServerConnectionFactory;
import com.jalrezo.sdk.server.connection.JalreZoServerResponse;
import com.jalrezo.sdk.server.exceptions.JalreZoServerException;
import com.jalrezo.sdk.ui.LongJumpUIPlugin;
import com.jalrezo.sdk.ui.internal.JalreZoUIMessages;
import com.jalrezo.sdk.ui.internal.exceptions.JalreZoEncryptionException;
import com.jalrezo.sdk.ui.internal.resource.ILJumpMetadataAttributes;
import com.jalrezo.sdk.ui.internal.resource.JalreZoMetadata;
import com.jalrezo.sdk.ui.internal.server.JalreZoProject;
import com.jalrezo.sdk.ui.internal.util.JalreZoEncryptionUtil;
import com.jalrezo.sdk.ui.internal.util.JalreZoResourceUtil;
import com.jalrezo.sdk.ui.internal.util.JalreZoUIUtil;

import java.io.IOException;
import java.net.URISyntaxException;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IWorkbenchPropertyPage;
import org.eclipse.ui.dialogs.PropertyPage;

public class JalreZoPropertyPage extends PropertyPage implements IWorkbenchPropertyPage {
	
	//variables
	private String fProjectName;
	
	// input fields
	private Text fUrlText;
	private Text fUserNameText;
	private Text fPasswordText;
	/**
	 * Result of the last validate run; it starts true, so until a field is first modified,
	 * performOk and okToLeave let the page close.
	 */
	private boolean fOkToLeave = true;
	
	/**
	 * Found by project name in createContents and replaced by a new JalreZoProject after each
	 * successful metadata write; while it is null, performOk saves nothing.
	 */
	private JalreZoProject fJalreZoProject;
	/**
	 * Metadata read when the page opens; performCancel restores through this reference, not
	 * through fJalreZoProject.
	 */
	private JalreZoMetadata fMetadata;
	
	/**
	 * Values as loaded by initialize, kept for performCancel; each stays null when its key was
	 * absent, and the password also when decryption failed, in which case addAttribute skips it on
	 * restore.
	 */
	private String fOriginalUrlText;
	private String fOriginalUsername;
	private String fOriginalPassword;
	
	
	/**
	 * @see PreferencePage#createContents(Composite)
	 */
	protected Control createContents(Composite parent) {
		
		// Leaves only OK and Cancel, so saving happens only in performOk and reverting only in
		// performCancel.
		noDefaultAndApplyButton();
		
		IAdaptable adaptable = getElement();
		// Any element other than a Java project gets no page content.
		if (!(adaptable instanceof IJavaProject))
			return null;
		
		fProjectName = ((IJavaProject)adaptable).getElementName();
		
		if (fProjectName == null)
			return null;
		
		// A null result leaves fMetadata null, so initialize fills nothing and performCancel
		// restores nothing.
		fJalreZoProject = (JalreZoProject) JalreZoResourceUtil.getProject(((IJavaProject)getElement()).getElementName());
		if (fJalreZoProject != null)
			fMetadata = fJalreZoProject.getMetadata();
		
		Composite container = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout();
		// Two columns: each label sits left of its text field, one row per setting.
		layout.numColumns = 2;
		GridData compositeGridData = new GridData(GridData.FILL_HORIZONTAL, GridData.FILL_VERTICAL, true, true);
		container.setLayoutData(compositeGridData);
		container.setLayout(layout);
		
		//URL
		Label urlLabel = new Label(container, SWT.NONE);
		urlLabel.setText(JalreZoUIMessages.WIZARD_LJ_URL); 
		fUrlText = new Text(container, SWT.BORDER);
		// Each field is validated again on every change, including the setText calls made by
		// initialize.
		fUrlText.addModifyListener(new ModifyListener() {
			 /**
			  * @see ModifyListener#modifyText(ModifyEvent)
			  */
			public void modifyText(ModifyEvent e) {
				validate();
			}
		});
		GridData urlGridData = new GridData();
		urlGridData.horizontalAlignment= GridData.FILL;
		urlGridData.grabExcessHorizontalSpace = true;
		fUrlText.setLayoutData(urlGridData);
		
		//UserName
		Label userNameLabel = new Label(container, SWT.NONE);
		userNameLabel.setText(JalreZoUIMessages.WIZARD_LJ_USERNAME);
		fUserNameText = new Text(container, SWT.BORDER);
		fUserNameText.addModifyListener(new ModifyListener() {
			/**
			 * @see ModifyListener#modifyText(ModifyEvent)
			 */
			public void modifyText(ModifyEvent e) {
				validate();
			}
		});
		GridData userGridData = new GridData();
		userGridData.horizontalAlignment= GridData.FILL;
		userGridData.grabExcessHorizontalSpace = true;
		fUserNameText.setLayoutData(userGridData);
		
		//Password
		Label passwordLabel = new Label(container, SWT.NONE);
		passwordLabel.setText(JalreZoUIMessages.WIZARD_LJ_PASSWORD);
		fPasswordText = new Text(container, SWT.BORDER);
		// Masks the password on screen; getText still returns the clear text.
		fPasswordText.setEchoChar('*');
		fPasswordText.addModifyListener(new ModifyListener() {
		/**
		* @see ModifyListener#modifyText(ModifyEvent)
		*/
			public void modifyText(ModifyEvent e) {
				validate();
			}
		});
		GridData passwordGridData = new GridData();
		passwordGridData.horizontalAlignment= GridData.FILL;
		passwordGridData.grabExcessHorizontalSpace = true;
		fPasswordText.setLayoutData(passwordGridData);
		
		// Initialise values based on what is in the metadata file
		initialize();
		return container;
	}
	
	/**
	 * Initialise fields based on whats in the metadata file
	 */
	private void initialize() {
		// With no metadata the fields stay empty and no modify event fires, so validate does not
		// run until the user types.
		if (fMetadata != null) {
			String url = fMetadata.getProjectAttribute(ILJumpMetadataAttributes.BASE_URI);
			if (url != null) {
				fOriginalUrlText = url;
				// This fires validate while the user name is still empty, so its error is set and
				// then replaced or cleared by the following setText calls.
				fUrlText.setText(url);
			}
			
			String username = fMetadata.getProjectAttribute(ILJumpMetadataAttributes.USER_NAME);
			if (username != null) {
				fOriginalUsername = username;
				fUserNameText.setText(username);
			}
			
			String password = fMetadata.getProjectAttribute(ILJumpMetadataAttributes.PASSWORD);
			if (password != null) {
				try {
					// The stored password is encrypted per project, so the same project is passed
					// to decrypt it.
					String decryptedPassword = JalreZoEncryptionUtil.decrypt(password, fJalreZoProject.getProject());
					fOriginalPassword = decryptedPassword;
					fPasswordText.setText(decryptedPassword);
				} catch (JalreZoEncryptionException e) {
					// Decryption failed; show the stored value as is.
					fPasswordText.setText(password);
				}
			}
		}
	}
	
	/**
	 * Saves the entered settings to the metadata file and verifies them against the server.
	 */
	@Override
	public boolean performOk() { 
		// Blocks OK while the last validate found an empty field.
		if (!fOkToLeave)
			return false; 
		
		JalreZoMetadata metadata;
		
		if (fJalreZoProject != null) {
			metadata = fJalreZoProject.getMetadata();
			if (metadata != null) {
				
				// Remove the active connection to LongJump.
				JalreZoServerConnectionFactory.removeConnection(fJalreZoProject);
				
				final String url = fUrlText.getText();
				String username = fUserNameText.getText();
				String password = fPasswordText.getText();
				
				metadata.addProjectAttribute(ILJumpMetadataAttributes.BASE_URI, url);
				metadata.addProjectAttribute(ILJumpMetadataAttributes.USER_NAME, username);
					
				// If encryption fails, the password is stored as typed.
				String encryptPassword = null;
				try {
					encryptPassword = JalreZoEncryptionUtil.encrypt(password, fJalreZoProject.getProject());
				} catch (JalreZoEncryptionException e) {
					encryptPassword = password;
				}
				
				metadata.addProjectAttribute(ILJumpMetadataAttributes.PASSWORD, encryptPassword);
				try {
					// Mark expireResourceData property as true so that next time user logs into the server,
					// all meta data classes will be in sync with the server data.
					metadata.setExpireResourceData(true);
					// Writes the new URL, user name and password before the server is contacted,
					// so a failed check below still leaves them in the file while the page stays
					// open.
					metadata.update();
					// Rebuilt so that the connection factory gets the project with the saved
					// metadata.
					fJalreZoProject = new JalreZoProject(fJalreZoProject.getProject(), metadata);
				} catch (IOException e1) {
					setErrorMessage("An error occurred while updating metadata file: " + (e1 == null ? "" : e1.getMessage()));
					return false;
				} catch (URISyntaxException e) {
					setErrorMessage("Specified URL seems to be invalid");
					return false;
				}
				
				ILJumpServerConnection serverConnection = JalreZoServerConnectionFactory.getConnection(fJalreZoProject);
				JalreZoStatusEnum status = null;
				try {
					JalreZoServerResponse<CompanyInfoType> companyInfoResponse = serverConnection.retrieveCompanyInfo();
					status = companyInfoResponse.getStatus();
					// A null status passes this check and is handled like success.
					if (!JalreZoStatusEnum.SUCCESS.equals(status) && status != null) {
						setErrorMessage(JalreZoUIUtil.retrieveErrorMessage(status));
						return false;
					}
					
					CompanyInfoType companyInfo = companyInfoResponse.getModel();
					String packageNamePrefix = companyInfo.getGeneratedClassesPackageName();
					
					// Example: "com.platform.c1.application" has its last period at index 15,
					// giving "com.platform.c1"; a name without a period is kept whole, and null
					// stays null, which addProjectAttribute ignores.
					int lastPeriod = packageNamePrefix == null ? -1 : packageNamePrefix.lastIndexOf(".");
					// Drop the last package segment to get the package prefix.
					packageNamePrefix = lastPeriod >= 0 ? packageNamePrefix.substring(0, lastPeriod) : packageNamePrefix;
					
					// Store the package name prefix to the project meta data file.
					metadata.addProjectAttribute(ILJumpMetadataAttributes.PACKAGE_PREFIX, packageNamePrefix);
					
					try {
						// Mark expireResourceData property as true so that next time user logs into the server,
						// all meta data classes will be in sync with the server data.
						metadata.setExpireResourceData(true);
						// A second write is needed because update cleared the staged values and
						// reset the expire flag after the first one; only the prefix and the flag
						// are staged now.
						metadata.update();
					} catch (IOException e1) {
						setErrorMessage("An error occurred while updating metadata file: " + (e1 == null ? "" : e1.getMessage()));
						return false;
					}
				} catch (JalreZoServerException e) {
					setErrorMessage(JalreZoUIUtil.retrieveErrorMessage(e.getStatus()));
					return false;
				} catch (Exception exception) {
					// Other failures show their own message, except that messages naming an
					// unknown host or a URI that is not absolute are replaced by a hint to recheck
					// the URL.
					String errorMessage = exception.getMessage();
					if (JalreZoUIUtil.isStringValid(errorMessage) && 
							(errorMessage.contains("UnknownHostException") || errorMessage.contains("URI is not absolute")))
						errorMessage = "Specified URL: '" + url + "' seems to be incorrect. " +
								"Please recheck URL and try again.";
					setErrorMessage(errorMessage);
					return false;
				}
			}
		}
		
		// Reached also when there is no JalreZo project or metadata, and then nothing is saved.
		return super.performOk();
	}
	
	/**
	 * Revert all the changes made. 
	 */
	public boolean performCancel() {
		// Writes back the values from initialize; null originals are skipped by
		// addProjectAttribute, so those keys keep what the file holds.
		if (fMetadata != null) {
			fMetadata.addProjectAttribute(ILJumpMetadataAttributes.BASE_URI, fOriginalUrlText);
			fMetadata.addProjectAttribute(ILJumpMetadataAttributes.USER_NAME, fOriginalUsername);
			
			String encryptPassword = null;

			try {
				encryptPassword = JalreZoEncryptionUtil.encrypt(fOriginalPassword, fJalreZoProject.getProject());
				fMetadata.addProjectAttribute(ILJumpMetadataAttributes.PASSWORD, encryptPassword);
				// Reached only if encryption succeeds; otherwise the restored URL and user name
				// stay staged in memory and the file is not rewritten.
				fMetadata.update();
				JalreZoServerConnectionFactory.removeConnection(fJalreZoProject);
				// Refresh the project handle and its connection with the restored metadata.
				fJalreZoProject = new JalreZoProject(fJalreZoProject.getProject(), fMetadata);
				JalreZoServerConnectionFactory.getConnection(fJalreZoProject);
			} catch (JalreZoEncryptionException e) {
				encryptPassword = fOriginalPassword;
			} catch (IOException e) {
				LongJumpUIPlugin.logError("Error updating metadata file after a cancellation: " + e.getMessage(), e);
			} catch (URISyntaxException e) {
				LongJumpUIPlugin.logError("Error updating metadata file after a cancellation: " + e.getMessage(), e);
			}
		}
		// Always returns true, so Cancel closes the page even when restoring failed; such failures
		// are only logged.
		return true;
	}
	
	/**
	 * Checks the URL, then the user name, then the password, showing the message of the first one
	 * that fails JalreZoUIUtil.isStringValid; the error message is cleared only when all three
	 * pass.
	 */
	public boolean validate() {
		final String url = fUrlText.getText();
		final String username = fUserNameText.getText();
		final String password = fPasswordText.getText();
		fOkToLeave = true;
		if (!JalreZoUIUtil.isStringValid(url)) {
			setErrorMessage(JalreZoUIMessages.ERROR_URL_EMPTY);
			fOkToLeave = false;
		} else if (!JalreZoUIUtil.isStringValid(username)) {
			setErrorMessage(JalreZoUIMessages.ERROR_USERNAME_EMPTY);
			fOkToLeave = false;
		} else if (!JalreZoUIUtil.isStringValid(password)) {
			setErrorMessage(JalreZoUIMessages.ERROR_PASSWORD_EMPTY);
			fOkToLeave = false;
		}
		
		if (fOkToLeave)
			setErrorMessage(null);
		
		return fOkToLeave;
	}
	
	/**
	 * Overrides PreferencePage.okToLeave so that the dialog does not switch away from this page
	 * while a field is invalid.
	 */
	public boolean okToLeave() {
		return fOkToLeave;
	}
}
