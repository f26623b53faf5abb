/*
 * Declares a connection to a remote server that callers use to log in and out and to pull
 * resources. Login and logout return a status only. The fetch calls for classes and pages, and the
 * company info call, wrap parsed models in a response together with its status.
 */
package com.jalrezo.sdk.server.connection;

import com.jalrezo.sdk.common.classes.response.ClassType;
import com.jalrezo.sdk.common.company.response.CompanyInfoType;
import com.jalrezo.sdk.common.pages.response.PageType;
import com.jalrezo.sdk.server.common.JalreZoStatusEnum;
import com.jalrezo.sdk.server.exceptions.JalreZoServerException;

/**
 * ILJump server connection represents a connection to a remote server
 */
public interface ILJumpServerConnection {

	public JalreZoStatusEnum login() throws JalreZoServerException;

	public JalreZoStatusEnum logout() throws JalreZoServerException;

	// Resources

	public JalreZoServerResponse<ILJumpEditableResource<ClassType>[]> fetchClasses()
			throws JalreZoServerException;

	public JalreZoServerResponse<ILJumpEditableResource<PageType>[]> fetchPages()
			throws JalreZoServerException;

	/**
	 * Unlike the other fetch calls, this returns only a status and carries no model.
	 */
	public JalreZoStatusEnum fetchLibraries() throws JalreZoServerException;

	public JalreZoServerResponse<CompanyInfoType> retrieveCompanyInfo() throws JalreZoServerException;
}
