/*
 * Plugs page models into the editable-resource template, mirroring the class resource. Requests
 * carry the page as a custom page inside a platform element. Responses are read back from the
 * platform's custom-page list. Pages are addressed under the page service URI by their id.
 * Creating a page stores the server-assigned id from the response message in the local model,
 * which the fetch that follows a save then relies on.
 */
package com.jalrezo.sdk.server.connection.impl;

import com.jalrezo.sdk.common.pages.request.ObjectFactory;
import com.jalrezo.sdk.common.pages.response.MessageType;
import com.jalrezo.sdk.common.pages.response.PageType;
import com.jalrezo.sdk.common.pages.response.PlatformType;
import com.jalrezo.sdk.common.util.JalreZoCommonUtil;
import com.jalrezo.sdk.server.common.JalreZoServerMessages;
import com.jalrezo.sdk.server.connection.ILJumpResourceMetadata;
import com.jalrezo.sdk.server.connection.JalreZoServerResponse;
import com.jalrezo.sdk.server.exceptions.JalreZoServerException;

import jakarta.xml.bind.JAXBElement;

import java.util.List;

/**
 * Remote JalreZo page resource representation of an JalreZo server object model
 */
public class JalreZoPageResource
    extends JalreZoEditableResource<PlatformType, PageType, com.jalrezo.sdk.common.pages.request.PlatformType> {

  /**
   * Factory instance to create JAXB representation of a request
   */
  private static ObjectFactory pageRequestFactory = new ObjectFactory();

  public JalreZoPageResource(JalreZoServerConnection serverConnection, PageType jaxbModel,
      ILJumpResourceMetadata metadata) {
    super(serverConnection, jaxbModel, metadata);
  }

  @Override
  protected JAXBElement<com.jalrezo.sdk.common.pages.request.PlatformType> constructRequest() {
    com.jalrezo.sdk.common.pages.request.PlatformType platform = pageRequestFactory.createPlatformType();
    com.jalrezo.sdk.common.pages.request.PageType requestPageType = pageRequestFactory.createPageType();

    // Only code and name go into the request; the id and modified date stay local.
    requestPageType.setCode(getJAXBModel().getCode());
    requestPageType.setName(getJAXBModel().getName());

    platform.setCustomPage(requestPageType);

    return pageRequestFactory.createPlatform(platform);
  }

  @Override
  public void update() throws JalreZoServerException {

  }

  @Override
  protected String getURLAffix() {
    // For id 7 this gives "/7"; the base class adds it for PUT, GET and DELETE but not for the
    // POST that creates a page.
    return JalreZoCommonUtil.concat(new String[]{"/", getJAXBModel().getId()});
  }

  @Override
  protected long retrieveModifiedDate(PageType page) {
    // -1 for a missing page can never satisfy the base class's positive-date comparison, so the
    // save reports a version mismatch.
    return page == null ? -1L : page.getDateModified().longValue();
  }

  @Override
  protected PageType retrieveResourceModel(JAXBElement<PlatformType> model) {
    PlatformType platform = model == null ? null : model.getValue();
    List<PageType> pages = platform == null ? null : platform.getCustomPage();
    // Takes the first custom page only; a null element, platform or list, or an empty list, yields
    // null.
    return pages != null && pages.size() > 0 ? pages.get(0) : null;
  }

  @Override
  protected String getServiceURI() {
    return JalreZoServerMessages.SERVICE_URI_PAGE;
  }

  @Override
  protected void handleCreatedResponse(JalreZoServerResponse<JAXBElement<PlatformType>> response) {
    PageType page = getJAXBModel();
    JAXBElement<PlatformType> model = response.getModel();
    PlatformType platform = model == null ? null : model.getValue();
    MessageType message = platform == null ? null : platform.getMessage();
    String id = message == null ? null : message.getId();
    // A response without a platform or message leaves the page with a null id.
    page.setId(id);
  }
}
