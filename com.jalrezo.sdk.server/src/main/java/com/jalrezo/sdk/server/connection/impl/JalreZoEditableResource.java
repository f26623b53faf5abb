package com.jalrezo.sdk.server.connection.impl;

import com.jalrezo.sdk.server.JalreZoServerActivator;
import com.jalrezo.sdk.server.common.JalreZoHTTPComplexMethodTypeEnum;
import com.jalrezo.sdk.server.common.JalreZoHTTPSimpleMethodTypeEnum;
import com.jalrezo.sdk.server.common.JalreZoStatusEnum;
import com.jalrezo.sdk.server.connection.ILJumpEditableResource;
import com.jalrezo.sdk.server.connection.ILJumpProject;
import com.jalrezo.sdk.server.connection.ILJumpResourceMetadata;
import com.jalrezo.sdk.server.connection.JalreZoServerResponse;
import com.jalrezo.sdk.server.exceptions.JalreZoServerException;
import com.jalrezo.sdk.server.util.JalreZoServerUtil;

import jakarta.xml.bind.JAXBElement;

import org.eclipse.core.runtime.ILog;
import org.eclipse.core.runtime.Status;

/**
 * Implementation of {@link ILJumpEditableResource}.
 *
 * @param <ROOT> - root element for POJO binding
 * @param <RESOURCE> - editable resource (eg: page model, table, etc.)
 * @param <REQUEST> - request element for POJO binding
 *
 * This class is intended to provide a template methods for
 * implementing/extending in order to get specific functionality associated
 * with the resource type.
 */
public abstract class JalreZoEditableResource<ROOT, RESOURCE, REQUEST> implements ILJumpEditableResource<RESOURCE> {

  /**
   * Logger taken from the plugin activator when this class loads.
   */
  private static final ILog LOG = JalreZoServerActivator.getDefault().getLog();

  /**
   * Services to be invoked on the server during resource updates/retrievals
   */
  private JalreZoServerConnection serverConnection;

  /**
   * Actual editable resource model data
   */
  private RESOURCE jaxbModel;

  /**
   * Additional data associated with editable resource
   */
  private ILJumpResourceMetadata metadata;

  private ILJumpProject project;

  private String path;

  /**
   * Project and path are left null here and must be set separately.
   */
  public JalreZoEditableResource(JalreZoServerConnection serverConnection, RESOURCE jaxbModel,
      ILJumpResourceMetadata metadata) {
    this.serverConnection = serverConnection;
    this.jaxbModel = jaxbModel;
    this.metadata = metadata;
  }

  @Override
  public JalreZoStatusEnum saveOnServer() throws JalreZoServerException {
    JalreZoStatusEnum loginState;

    // log in before doing any processing if the session is invalid
    if (!serverConnection.isSessionValid() && (loginState = serverConnection.login()) != JalreZoStatusEnum.SUCCESS) {
      // The login status is returned unchanged and nothing is sent to the server.
      return loginState;
    }

    JalreZoServerResponse<JAXBElement<ROOT>> updateResourceResponse;
    // Read before the save because a successful save clears the flag, and the flag decides POST or
    // PUT and whether to store a new id.
    boolean isNew = getMetadata().isNew();

    // make sure we can save remote resource
    if (!isNew && !isLastModifiedDateValid(retrieveModifiedDate(getJAXBModel()))) {
      // An existing resource is saved only if its local date is at least the server's, so a newer
      // remote change is not overwritten. For example, local 1000 and server 1200 gives
      // MISMATCH_VERSION. This check costs an extra GET before every PUT.
      return JalreZoStatusEnum.MISMATCH_VERSION;
    }

    // A new resource has no id yet, so it is posted with no affix; an existing one is PUT to
    // "/id".
    updateResourceResponse = (JalreZoServerResponse<JAXBElement<ROOT>>) serverConnection
        .getServiceClient()
        .invoke(isNew ? JalreZoHTTPComplexMethodTypeEnum.POST
            : JalreZoHTTPComplexMethodTypeEnum.PUT,
            constructRequest(),
            isNew ? null : getURLAffix());

    JalreZoStatusEnum status = updateResourceResponse.getStatus();

    // after a successful save, fetch the resource again to have
    // the latest data locally
    if (status == JalreZoStatusEnum.SUCCESS || status == JalreZoStatusEnum.CREATE_SUCCEEDED) {
      // Order matters: isNew is cleared and the server id stored before fetchFromServer, because
      // the fetch builds its URL from that id.
      if (isNew) {
        getMetadata().setNew(false);
        handleCreatedResponse(updateResourceResponse);
      }
      // The refetch replaces the local model and refreshes the modified date used by the next
      // save's check; its own status is ignored.
      fetchFromServer();
    }

    // The status is read again after mapping, so callers get whatever mapServerStatus leaves on
    // the response.
    JalreZoServerUtil.mapServerStatus((JalreZoServerResponse) updateResourceResponse);
    return updateResourceResponse.getStatus();
  }

  @Override
  public JalreZoStatusEnum deleteFromServer() throws JalreZoServerException {
    JalreZoStatusEnum loginState;

    // log in before doing any processing if the session is invalid
    if (!serverConnection.isSessionValid() && (loginState = serverConnection.login()) != JalreZoStatusEnum.SUCCESS) {
      return loginState;
    }

    JalreZoServerResponse<JAXBElement<ROOT>> deleteResponse;

    // Local model and metadata are left unchanged after a delete.
    deleteResponse = (JalreZoServerResponse<JAXBElement<ROOT>>) serverConnection
        .getServiceClient()
        .invoke(JalreZoHTTPSimpleMethodTypeEnum.DELETE, getServiceURI(), getURLAffix());
    return deleteResponse.getStatus();
  }

  @Override
  public JalreZoStatusEnum fetchFromServer() throws JalreZoServerException {
    JalreZoStatusEnum loginState;

    // log in before doing any processing if the session is invalid
    if (!serverConnection.isSessionValid() && (loginState = serverConnection.login()) != JalreZoStatusEnum.SUCCESS) {
      return loginState;
    }

    JalreZoServerResponse<JAXBElement<ROOT>> getResourceResponse;

    getResourceResponse = (JalreZoServerResponse<JAXBElement<ROOT>>) serverConnection
        .getServiceClient()
        .invoke(JalreZoHTTPSimpleMethodTypeEnum.GET, getServiceURI(), getURLAffix());

    // The local model is replaced only on SUCCESS, and becomes null if the response holds no
    // resource.
    if (JalreZoStatusEnum.SUCCESS == getResourceResponse.getStatus()) {
      setJAXBModel(retrieveResourceModel(getResourceResponse.getModel()));
    }
    return getResourceResponse.getStatus();
  }

  /**
   * Composes and returns the POJO bound message to be sent to the server
   */
  protected abstract JAXBElement<REQUEST> constructRequest();

  /**
   * Adds any affix under which the remote object exists based on the
   * path provided by {@link #getServiceURI()}.
   */
  protected abstract String getURLAffix();

  /**
   * Extract the resource's model from the provided generic model
   *
   * @param model model parsed from the server response
   * @return remote resource read from the input stream
   */
  protected abstract RESOURCE retrieveResourceModel(JAXBElement<ROOT> model);

  /**
   * Accept the server parsed response of how the resource should
   * be handled after creation (i.e. if any fields inside local copy
   * needs an update such as ID)
   */
  protected abstract void handleCreatedResponse(JalreZoServerResponse<JAXBElement<ROOT>> response);

  /**
   * Retrieve the last modified date from a resource model
   *
   * @param resourceModel model extracted out of the server response
   */
  protected abstract long retrieveModifiedDate(RESOURCE resourceModel);

  /**
   * Returns the URI of the service on the server which is accessed for
   * getting and storing resources
   */
  protected abstract String getServiceURI();

  @Override
  public RESOURCE getJAXBModel() {
    return jaxbModel;
  }

  @Override
  public void setJAXBModel(RESOURCE jaxbModel) {
    this.jaxbModel = jaxbModel;
  }

  /**
   * Check if the resource can be modified without overriding eachothers last
   * modification
   *
   * @param lastModifiedDate the last modified date of the resource present either
   *          locally (if available) or remotely
   *
   * @return true if resource last modified date can be safely updated
   */
  private boolean isLastModifiedDateValid(long lastModifiedDate) throws JalreZoServerException {

    // Always fetches the server copy; the local value is only the comparison side.
    JalreZoServerResponse<JAXBElement<ROOT>> response;

    response = (JalreZoServerResponse<JAXBElement<ROOT>>) serverConnection
        .getServiceClient()
        .invoke(JalreZoHTTPSimpleMethodTypeEnum.GET, getServiceURI(), getURLAffix());

    // Failing to read the server copy counts as a conflict, so the save is refused.
    if (response.getStatus() != JalreZoStatusEnum.SUCCESS) {
      LOG.log(new Status(Status.ERROR, "com.jalrezo.sdk.server",
          "There was an error while attempting to determine the last modified date of a resource from the server"));
      return false;
    }

    long resourceModifiedDate = retrieveModifiedDate(retrieveResourceModel(response.getModel()));

    // Equal dates pass. A server date of zero or below, such as -1 for a missing resource, always
    // fails.
    if (resourceModifiedDate > 0L && lastModifiedDate >= resourceModifiedDate) {
      return true;
    }

    return false;
  }

  @Override
  public ILJumpResourceMetadata getMetadata() {
    return metadata;
  }

  @Override
  public void setMetadata(ILJumpResourceMetadata metadata) {
    this.metadata = metadata;
  }

  @Override
  public ILJumpProject getProject() {
    return project;
  }

  @Override
  public void setProject(ILJumpProject project) {
    this.project = project;
  }

  @Override
  public String getPath() {
    return path;
  }

  @Override
  public void setPath(String path) {
    this.path = path;
  }
}
