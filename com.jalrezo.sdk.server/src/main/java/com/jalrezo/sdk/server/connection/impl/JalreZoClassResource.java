/*
 * Plugs class models into the editable-resource template. The template calls these hooks while
 * saving, fetching and deleting. They build the class request body from the local model, address
 * the class on the server by its id, and pick the class out of a response platform. After a
 * successful create, the id from the response message is copied into the local model, so later
 * PUT, GET and DELETE calls can address the new class.
 */
package com.jalrezo.sdk.server.connection.impl;

import com.jalrezo.sdk.common.classes.request.ObjectFactory;
import com.jalrezo.sdk.common.classes.response.ClassType;
import com.jalrezo.sdk.common.classes.response.MessageType;
import com.jalrezo.sdk.common.classes.response.PlatformType;
import com.jalrezo.sdk.common.util.JalreZoCommonUtil;
import com.jalrezo.sdk.server.common.JalreZoServerMessages;
import com.jalrezo.sdk.server.connection.ILJumpResourceMetadata;
import com.jalrezo.sdk.server.connection.JalreZoServerResponse;
import com.jalrezo.sdk.server.exceptions.JalreZoServerException;

import jakarta.xml.bind.JAXBElement;

import java.util.List;

/**
 * Remote JalreZo class resource representation of an JalreZo server object model
 */
public class JalreZoClassResource
        extends JalreZoEditableResource<PlatformType, ClassType, com.jalrezo.sdk.common.classes.request.PlatformType> {

  /**
   * Factory instance to create JAXB representation of a request
   */
  private static ObjectFactory classRequestFactory = new ObjectFactory();

  public JalreZoClassResource(JalreZoServerConnection serverConnection, ClassType jaxbModel, ILJumpResourceMetadata metadata) {
    super(serverConnection, jaxbModel, metadata);
  }

  @Override
  protected JAXBElement<com.jalrezo.sdk.common.classes.request.PlatformType> constructRequest() {
    // Only the code, global flag, name and package name are copied into the request; the local id
    // and modified date are not sent.
    com.jalrezo.sdk.common.classes.request.PlatformType platform = classRequestFactory.createPlatformType();
    com.jalrezo.sdk.common.classes.request.ClassType requestClassType = classRequestFactory.createClassType();

    requestClassType.setCode(getJAXBModel().getCode());
    requestClassType.setIsGlobalClass(getJAXBModel().isIsGlobalClass());
    requestClassType.setName(getJAXBModel().getName());
    requestClassType.setPackageName(getJAXBModel().getPackageName());

    platform.setClazz(requestClassType);

    return classRequestFactory.createPlatform(platform);
  }

  @Override
  public void update() throws JalreZoServerException {
  }

  @Override
  protected String getURLAffix() {
    // Joins "/" with the model id, so id 42 gives "/42"; a new class has no server id until
    // handleCreatedResponse stores one.
    return JalreZoCommonUtil.concat(new String[]{"/", getJAXBModel().getId()});
  }

  @Override
  protected long retrieveModifiedDate(ClassType clazz) {
    // A missing model yields -1, which never passes the base class's date check, because that
    // check requires a positive server date that the local date is at least equal to.
    return clazz == null ? -1L : clazz.getDateModified().longValue();
  }

  @Override
  protected ClassType retrieveResourceModel(JAXBElement<PlatformType> model) {
    PlatformType platform = model == null ? null : model.getValue();
    List<ClassType> classes = platform == null ? null : platform.getClazz();
    // Only the first class in the platform is used; a null element, platform or list, or an empty
    // list, gives null.
    return classes != null && classes.size() > 0 ? classes.get(0) : null;
  }

  @Override
  protected String getServiceURI() {
    return JalreZoServerMessages.SERVICE_URI_CLASS;
  }

  @Override
  protected void handleCreatedResponse(JalreZoServerResponse<JAXBElement<PlatformType>> response) {
    ClassType clazz = getJAXBModel();
    JAXBElement<PlatformType> model = response.getModel();
    PlatformType platform = model == null ? null : model.getValue();
    MessageType message = platform == null ? null : platform.getMessage();
    String id = message == null ? null : message.getId();

    // If the response has no platform or message, the id is set to null.
    clazz.setId(id);
  }
}
