/*
 * Wraps a JalreZoServiceClient for one project and offers the server operations: logging in and
 * out, checking the session, and fetching classes, pages, libraries and company info. login posts
 * the project's credentials, then copies the session id, XSRF token and joined Set-Cookie values
 * into the service client, which sends them on later requests. Each fetch first calls
 * isSessionValid, which asks the server whenever a session id is held, and logs in again if that
 * check fails. If that login does not succeed, the fetch returns the login status without
 * fetching. Replies become models through JalreZoServerUtil, and library replies are unpacked into
 * the project's library destination.
 */
package com.jalrezo.sdk.server.connection.impl;

import com.jalrezo.sdk.common.classes.response.ClassType;
import com.jalrezo.sdk.common.company.response.CompanyInfoType;
import com.jalrezo.sdk.common.login.request.LoginObjectFactory;
import com.jalrezo.sdk.common.login.request.PlatformType;
import com.jalrezo.sdk.common.login.response.LoginType;
import com.jalrezo.sdk.common.pages.response.PageType;
import com.jalrezo.sdk.common.session.response.UserType;
import com.jalrezo.sdk.common.util.JalreZoCommonUtil;
import com.jalrezo.sdk.server.JalreZoServerActivator;
import com.jalrezo.sdk.server.common.JalreZoHTTPComplexMethodTypeEnum;
import com.jalrezo.sdk.server.common.JalreZoHTTPSimpleMethodTypeEnum;
import com.jalrezo.sdk.server.common.JalreZoServerMessages;
import com.jalrezo.sdk.server.common.JalreZoStatusEnum;
import com.jalrezo.sdk.server.connection.ILJumpEditableResource;
import com.jalrezo.sdk.server.connection.ILJumpProject;
import com.jalrezo.sdk.server.connection.ILJumpServerConnection;
import com.jalrezo.sdk.server.connection.JalreZoServerResponse;
import com.jalrezo.sdk.server.exceptions.JalreZoServerException;
import com.jalrezo.sdk.server.util.JalreZoServerUtil;

import jakarta.xml.bind.JAXBElement;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.eclipse.core.runtime.ILog;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

public class JalreZoServerConnection implements ILJumpServerConnection
{

    private static final ILog LOG = JalreZoServerActivator.getDefault().getLog();

    private ILJumpProject project;

    /**
     * Holds this connection's session id, XSRF token and cookie string; one client is created per
     * connection, against the project's base URI.
     */
    private JalreZoServiceClient serviceClient;

    public JalreZoServerConnection(ILJumpProject aProject)
    {
        this.project = aProject;
        serviceClient = new JalreZoServiceClient(project.getBaseURI());
    }

    @Override
    public JalreZoStatusEnum login() throws JalreZoServerException
    {
        // The complex invoke overload derives the service URI from the declared type of this
        // request and marshals it as the POST body.
        JAXBElement<PlatformType> loginRequest =
                LoginObjectFactory.getInstance().createLoginRequest(project.getUsername(),
                                                                    project.getPassword());
        JalreZoServerResponse<?> response =
                serviceClient.invoke(JalreZoHTTPComplexMethodTypeEnum.POST, loginRequest);
        // Any link in the reply chain may be null; a missing piece leaves the client's session id
        // and token set to null rather than raising an error.
        JAXBElement<com.jalrezo.sdk.common.login.response.PlatformType> model =
                (response == null) ? null
                        : (JAXBElement<com.jalrezo.sdk.common.login.response.PlatformType>) response.getModel();
        com.jalrezo.sdk.common.login.response.PlatformType platform = (model == null) ? null : model.getValue();
        LoginType login = (platform == null) ? null : platform.getLogin();
        String sessionId = (login == null) ? null : login.getSessionId();
        String xsrfToken = (login == null) ? null : login.getXsrfToken();
        serviceClient.setSessionId(sessionId);
        serviceClient.setXsrfToken(xsrfToken);
        List<String> cookies = response.getHeaders().get("Set-Cookie");
        // All received cookies are joined into one Cookie header value
        String cookieVal = null;
        if (cookies != null)
        {
            for (String cookie : cookies)
            {
                // For the cookies a=1 and b=2 the value becomes a=1;b=2. With no Set-Cookie header
                // it stays null, which clears any cookie string held before.
                if (cookieVal == null)
                    cookieVal = cookie;
                else
                    cookieVal = new StringBuilder(cookieVal).append(";").append(cookie).toString();
            }
        }
        serviceClient.setCookies(cookieVal);
        // Returns the status taken from the HTTP reply, even when the reply held no session id.
        return response.getStatus();
    }

    @Override
    public JalreZoStatusEnum logout() throws JalreZoServerException
    {
        // The server names no logout service, so the session held here is dropped; the next call
        // finds no session id and logs in again.
        serviceClient.setSessionId(null);
        serviceClient.setXsrfToken(null);
        serviceClient.setCookies(null);
        return JalreZoStatusEnum.SUCCESS;
    }

    @Override
    public JalreZoServerResponse<ILJumpEditableResource<ClassType>[]> fetchClasses() throws JalreZoServerException
    {
        // The session check costs a server round trip whenever a session id is held. A failed
        // login is returned as a response that carries only that status.
        if (!isSessionValid())
        {
            JalreZoStatusEnum loginState = login();
            if (loginState != JalreZoStatusEnum.SUCCESS)
                return new JalreZoServerResponse<ILJumpEditableResource<ClassType>[]>(loginState);
        }
        JalreZoServerResponse<?> response =
                serviceClient.invoke(JalreZoHTTPSimpleMethodTypeEnum.GET, JalreZoServerMessages.SERVICE_URI_CLASS);
        // The class converter is handed this connection along with the raw response.
        return JalreZoServerUtil.convertToClassModel(this, response);
    }

    @Override
    public JalreZoServerResponse<ILJumpEditableResource<PageType>[]> fetchPages() throws JalreZoServerException
    {
        if (!isSessionValid())
        {
            JalreZoStatusEnum loginState = login();
            if (loginState != JalreZoStatusEnum.SUCCESS)
                return new JalreZoServerResponse<ILJumpEditableResource<PageType>[]>(loginState);
        }
        JalreZoServerResponse<?> response =
                serviceClient.invoke(JalreZoHTTPSimpleMethodTypeEnum.GET, JalreZoServerMessages.SERVICE_URI_PAGE);
        // Same flow as fetchClasses, with the page service URI and the page converter.
        return JalreZoServerUtil.convertToPageModel(this, response);
    }

    @Override
    public JalreZoStatusEnum fetchLibraries() throws JalreZoServerException
    {
        if (!isSessionValid())
        {
            JalreZoStatusEnum loginState = login();
            if (loginState != JalreZoStatusEnum.SUCCESS)
                return loginState;
        }
        // The casts below rely on this URI mapping to BINARY in the property bundle, in which case
        // invoke stores the reply's InputStream as the model.
        JalreZoServerResponse<?> response =
                serviceClient.invoke(JalreZoHTTPSimpleMethodTypeEnum.GET, JalreZoServerMessages.SERVICE_URI_LIBRARIES);
        try
        {
            // On a non-success status the reply's stream is closed unread, and this returns
            // before the model is extracted.
            if (JalreZoStatusEnum.SUCCESS != response.getStatus())
            {
                if (response.getModel() != null)
                    ((InputStream) response.getModel()).close();
                return response.getStatus();
            }
            // An IOException from extraction or from closing the stream is logged and rethrown as
            // INTERNAL_ERROR.
            JalreZoServerUtil.extractLibraries((InputStream) response.getModel(), project.getLibraryDestination());
        }
        catch (IOException e)
        {
            LOG.log(new Status(IStatus.ERROR,
                               "com.jalrezo.sdk.server",
                               "Unexpected exception while attempting to extract the library zip file",
                               e));
            throw new JalreZoServerException(JalreZoStatusEnum.INTERNAL_ERROR, e);
        }
        return response.getStatus();
    }

    /**
     * Returns false at once when no session id is held. Otherwise it asks the server, and treats a
     * non-success status, a missing model or a missing user element as an invalid session.
     */
    public boolean isSessionValid() throws JalreZoServerException
    {
        if (JalreZoCommonUtil.isEmptyOrNull(serviceClient.getSessionId()))
            return false;
        JalreZoServerResponse<?> response =
                serviceClient.invoke(JalreZoHTTPSimpleMethodTypeEnum.GET, JalreZoServerMessages.SERVICE_URI_IS_SESSION_VALID);
        if (response.getStatus() != JalreZoStatusEnum.SUCCESS)
            return false;
        JAXBElement<com.jalrezo.sdk.common.session.response.PlatformType> responseModel =
                (JAXBElement<com.jalrezo.sdk.common.session.response.PlatformType>) response.getModel();
        com.jalrezo.sdk.common.session.response.PlatformType platform =
                (responseModel == null) ? null : responseModel.getValue();
        UserType user = (platform == null) ? null : platform.getUser();
        return (user == null) ? false : user.isIsSessionValid();
    }

    /**
     * Returns the live client, not a copy, so changes to its session fields also affect this
     * connection.
     */
    public JalreZoServiceClient getServiceClient()
    {
        return serviceClient;
    }

    @Override
    public JalreZoServerResponse<CompanyInfoType> retrieveCompanyInfo() throws JalreZoServerException
    {
        if (!isSessionValid())
        {
            JalreZoStatusEnum loginState = login();
            if (loginState != JalreZoStatusEnum.SUCCESS)
                return new JalreZoServerResponse<CompanyInfoType>(loginState);
        }
        JalreZoServerResponse<?> response =
                serviceClient.invoke(JalreZoHTTPSimpleMethodTypeEnum.GET, JalreZoServerMessages.SERVICE_URI_COMPANY_INFO);
        // Unlike the class and page converters, the company converter is not given this
        // connection.
        return JalreZoServerUtil.convertToCompanyModel(response);
    }

}
