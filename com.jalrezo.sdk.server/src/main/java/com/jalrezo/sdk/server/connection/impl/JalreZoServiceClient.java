/*
 * Sends HTTP requests to the server with Apache Wink and turns the replies into
 * JalreZoServerResponse objects. The public invoke overloads all pass through one private invoke.
 * It builds the service URI from the base URI plus either a segment or a property-bundle entry
 * keyed by the request's declared type, sends GET, DELETE, POST or PUT, and maps the status code
 * to a JalreZoStatusEnum. The reply body is kept as a stream when the bundle maps the URI's path
 * to BINARY, and is otherwise unmarshalled with JAXB using the context path the bundle names. The
 * session id, XSRF token and cookie string are held per instance, while JAXB contexts are cached
 * statically.
 */
package com.jalrezo.sdk.server.connection.impl;

import com.jalrezo.sdk.common.util.JalreZoCommonUtil;
import com.jalrezo.sdk.server.JalreZoServerActivator;
import com.jalrezo.sdk.server.common.JalreZoHTTPComplexMethodTypeEnum;
import com.jalrezo.sdk.server.common.JalreZoHTTPSimpleMethodTypeEnum;
import com.jalrezo.sdk.server.common.JalreZoServerMessages;
import com.jalrezo.sdk.server.common.JalreZoStatusEnum;
import com.jalrezo.sdk.server.connection.JalreZoServerResponse;
import com.jalrezo.sdk.server.exceptions.JalreZoServerException;

import jakarta.xml.bind.JAXBContext;
import jakarta.xml.bind.JAXBElement;
import jakarta.xml.bind.JAXBException;
import jakarta.xml.bind.Marshaller;
import jakarta.xml.bind.Unmarshaller;

import java.io.File;
import java.io.InputStream;
import java.io.StringReader;
import java.io.StringWriter;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.Hashtable;
import java.util.Map;
import java.util.MissingResourceException;

import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

import org.apache.wink.client.ClientConfig;
import org.apache.wink.client.ClientResponse;
import org.apache.wink.client.Resource;
import org.apache.wink.client.RestClient;
import org.eclipse.core.runtime.ILog;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Status;

public class JalreZoServiceClient
{

    /**
     * Connect and read timeout in milliseconds (30 seconds), applied to each RestClient that
     * createResource builds.
     */
    private static final int TIME_OUT = 30000;

    /**
     * Static caches shared by all instances: JAXB contexts keyed by declared class for marshalling,
     * and by context path for unmarshalling. Hashtable synchronizes each get and put on its own. A
     * context is thread-safe; the marshallers and unmarshallers it makes are not, so each call
     * makes its own.
     */
    private static Map<Class<?>, JAXBContext> marshalContexts = new Hashtable<Class<?>, JAXBContext>();

    private static Map<String, JAXBContext> unmarshalContexts = new Hashtable<String, JAXBContext>();

    private static final ILog LOG = JalreZoServerActivator.getDefault().getLog();

    /**
     * Prefix of every service URI; its ASCII form is concatenated with the service segment.
     */
    private URI baseURI;

    /**
     * When non-empty, this gates both the Cookie and the X-XSRF-TOKEN header.
     */
    private String sessionId;

    private String xsrfToken;

    /**
     * The Set-Cookie values joined with semicolons, sent as given in the Cookie header.
     */
    private String cookies;

    public JalreZoServiceClient(URI aBaseURI)
    {
        this.baseURI = aBaseURI;
    }

    /**
     * The public overloads set one of simpleMethod and complexMethod and pass null for the other.
     * The affix is added to the URI, but responseMethod leaves it out of the bundle key.
     */
    private JalreZoServerResponse<?> invoke(JalreZoHTTPSimpleMethodTypeEnum simpleMethod,
                                          JalreZoHTTPComplexMethodTypeEnum complexMethod,
                                          JAXBElement<?> request,
                                          String uriSegment,
                                          String affix) throws JalreZoServerException
    {
        URI serviceURI =
                constructURL(request,
                             (affix == null) ? uriSegment : JalreZoCommonUtil.concat(new String[] { uriSegment, affix }));
        Resource resource = createResource(serviceURI);
        ClientResponse response = null;
        if (simpleMethod != null)
        {
            switch (simpleMethod)
            {
            case GET:
                response = resource.get();
                break;
            case DELETE:
                response = resource.delete();
                break;
            default:
                break;
            }
        }
        else
        {
            switch (complexMethod)
            {
            case POST:
                response = resource.post(marshal(request));
                break;
            case PUT:
                response = resource.put(marshal(request));
                break;
            default:
                break;
            }
        }
        // The numeric HTTP status code is mapped through JalreZoStatusEnum.valueOf, and the
        // reply's message is stored on the returned status as its detail.
        JalreZoStatusEnum jalrezoStatus = JalreZoStatusEnum.valueOf(response.getStatusCode());
        jalrezoStatus.setDetailMessage(response.getMessage());
        JalreZoServerResponse<Object> jalrezoResponse = new JalreZoServerResponse<Object>(jalrezoStatus);
        String responseMethod = responseMethod(serviceURI, affix);
        // BINARY replies keep the entity as an unread InputStream, left for the caller to read and
        // close. Other replies are read fully as a string and unmarshalled, using the bundle value
        // as the JAXB context path.
        if ("BINARY".equals(responseMethod))
        {
            InputStream inputStream = response.getEntity(InputStream.class);
            jalrezoResponse.setModel(inputStream);
        }
        else
        {
            String responseStr = response.getEntity(String.class);
            LOG.log(new Status(IStatus.INFO, "com.jalrezo.sdk.server", "Received response from " + serviceURI));
            jalrezoResponse.setModel(unmarshal(serviceURI, responseStr, responseMethod));
        }
        jalrezoResponse.setHeaders(response.getHeaders());
        return jalrezoResponse;
    }

    /**
     * Looks up the JAXB context path (or "BINARY") for the service URI, keyed by its path segments
     * joined with dots, leaving out the trailing affix segment.
     */
    private String responseMethod(URI serviceURI, String affix) throws JalreZoServerException
    {
        IPath path = new Path(serviceURI.getPath());
        int segmentCount = path.segmentCount();
        // For the path /svc/class/42 with affix 42, the three segments drop to two and the key
        // becomes svc.class.
        segmentCount = JalreZoCommonUtil.isEmptyOrNull(affix) ? segmentCount : segmentCount - 1;
        if (path != null && segmentCount > 0)
        {
            String[] segments = path.segments();
            StringBuilder bundleKey = new StringBuilder();
            for (int i = 0; i < segmentCount; i++)
            {
                if (i != 0)
                    bundleKey.append(".");
                bundleKey.append(segments[i]);
            }
            try
            {
                // A key absent from the bundle surfaces as a BAD_URL exception rather than as a
                // MissingResourceException.
                return JalreZoServerMessages.propertyBundle.getString(bundleKey.toString());
            }
            catch (MissingResourceException e)
            {
                throw new JalreZoServerException(JalreZoStatusEnum.BAD_URL);
            }
        }
        // A path with no segments left yields the empty string, which invoke then passes on as the
        // context path.
        return "";
    }

    public JalreZoServerResponse<?> invoke(JalreZoHTTPSimpleMethodTypeEnum method, String uriSegment)
            throws JalreZoServerException
    {
        return invoke(method, null, null, uriSegment, null);
    }

    public JalreZoServerResponse<?> invoke(JalreZoHTTPSimpleMethodTypeEnum method, String uriSegment, String affix)
            throws JalreZoServerException
    {
        return invoke(method, null, null, uriSegment, affix);
    }

    /**
     * For POST and PUT, the URI comes from the request's declared type alone, or from that type
     * plus the affix.
     */
    public JalreZoServerResponse<?> invoke(JalreZoHTTPComplexMethodTypeEnum method, JAXBElement<?> request)
            throws JalreZoServerException
    {
        return invoke(null, method, request, null, null);
    }

    public JalreZoServerResponse<?> invoke(JalreZoHTTPComplexMethodTypeEnum method, JAXBElement<?> request, String affix)
            throws JalreZoServerException
    {
        return invoke(null, method, request, null, affix);
    }

    /**
     * The request's declared class name is the bundle key for its service segment, and uriSegment
     * is appended to it; without a request, uriSegment is used on its own. Returns null if neither
     * gives a segment, or after logging if the joined string is not a valid URI.
     */
    private URI constructURL(JAXBElement<?> request, String uriSegment)
    {
        String serviceURISegment = null;
        if (request != null)
        {
            String declaredClassName = request.getDeclaredType().getName();
            serviceURISegment = JalreZoServerMessages.propertyBundle.getString(declaredClassName);
            serviceURISegment = JalreZoCommonUtil.concat(new String[] { serviceURISegment, uriSegment });
        }
        else if (uriSegment != null)
            serviceURISegment = uriSegment;
        try
        {
            return (serviceURISegment == null) ? null : new URI(JalreZoCommonUtil.concat(new String[] {
                baseURI.toASCIIString(), serviceURISegment }));
        }
        catch (URISyntaxException e)
        {
            LOG.log(new Status(IStatus.ERROR,
                               "com.jalrezo.sdk.server",
                               "Unexpected exception while constructing the service URI",
                               e));
            return null;
        }
    }

    /**
     * A new RestClient is built on each call, so every request carries the session headers held at
     * that moment.
     */
    private Resource createResource(URI uri)
    {
        ClientConfig clientConfig = new ClientConfig();
        clientConfig.connectTimeout(TIME_OUT);
        clientConfig.readTimeout(TIME_OUT);
        RestClient restClient = new RestClient(clientConfig);
        Resource resource = restClient.resource(uri);
        resource.contentType("application/xml");
        resource.accept(new String[] { "application/xml" });
        // Both headers are added only while a non-empty session id is held, so a login sent with
        // no session id goes out without them.
        if (!JalreZoCommonUtil.isEmptyOrNull(sessionId))
            resource.header("Cookie", new String[] { getCookies() });
        if (!JalreZoCommonUtil.isEmptyOrNull(sessionId))
            resource.header("X-XSRF-TOKEN", new String[] { getXsrfToken() });
        return resource;
    }

    /**
     * Returns the request as an XML string, or null after logging when JAXB fails; that value is
     * then used as the body.
     */
    private String marshal(JAXBElement<?> request)
    {
        Class<?> declaredClass = request.getDeclaredType();
        try
        {
            // The check and the put are not atomic, so two threads may both create a context;
            // the later put replaces the earlier one.
            JAXBContext context = marshalContexts.get(declaredClass);
            if (context == null)
            {
                // In OSGi the thread's context class loader sees neither the model nor the JAXB
                // implementation, so the context is made from the package with this bundle's loader.
                context = JAXBContext.newInstance(declaredClass.getPackage().getName(),
                                                  JalreZoServiceClient.class.getClassLoader());
                marshalContexts.put(declaredClass, context);
            }
            Marshaller marshaller = context.createMarshaller();
            StringWriter sw = new StringWriter();
            marshaller.marshal(request, sw);
            String requestStr = sw.toString();
            LOG.log(new Status(IStatus.INFO, "com.jalrezo.sdk.server",
                               "Marshalled request of type " + declaredClass.getName()));
            return requestStr;
        }
        catch (JAXBException e)
        {
            LOG.log(new Status(IStatus.ERROR,
                               "com.jalrezo.sdk.server",
                               "Error while attempting to marshal the request",
                               e));
            return null;
        }
    }

    /**
     * contextPath is the bundle value for the service URI, passed to JAXBContext.newInstance, and
     * contexts are cached under that string. Any JAXB or StAX failure is logged and thrown as
     * INTERNAL_ERROR.
     */
    private JAXBElement<?> unmarshal(URI serviceURI, String response, String contextPath) throws JalreZoServerException
    {
        try
        {
            JAXBContext context = unmarshalContexts.get(contextPath);
            if (context == null)
            {
                context = JAXBContext.newInstance(contextPath, JalreZoServiceClient.class.getClassLoader());
                unmarshalContexts.put(contextPath, context);
            }
            Unmarshaller unmarshaller = context.createUnmarshaller();
            // DTDs and external entities are not processed in server responses
            XMLInputFactory inputFactory = XMLInputFactory.newInstance();
            inputFactory.setProperty(XMLInputFactory.SUPPORT_DTD, Boolean.FALSE);
            inputFactory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, Boolean.FALSE);
            XMLStreamReader reader = inputFactory.createXMLStreamReader(new StringReader(response));
            // If JAXB maps the root to an annotated class rather than a JAXBElement, this cast
            // throws ClassCastException.
            return (JAXBElement<?>) unmarshaller.unmarshal(reader);
        }
        catch (JAXBException | XMLStreamException e)
        {
            LOG.log(new Status(IStatus.ERROR,
                               "com.jalrezo.sdk.server",
                               "Error while attempting to unmarshal the response",
                               e));
            throw new JalreZoServerException(JalreZoStatusEnum.INTERNAL_ERROR, e);
        }
    }
    
    public static void main(String[] args) throws Exception
    {
        new JalreZoServiceClient(new URI(""));
        Unmarshaller unmarshaller = JAXBContext.newInstance("com.jalrezo.sdk.common.login.response").createUnmarshaller();
        Object obj = unmarshaller.unmarshal(new File("c:/temp/LongJumpLoginResponse.xml"));
        System.out.println(obj);
    }

    public String getSessionId()
    {
        return sessionId;
    }

    /**
     * Set by the connection from the login reply, and set to null on logout.
     */
    public void setSessionId(String sessionId)
    {
        this.sessionId = sessionId;
    }

    public String getCookies()
    {
        return cookies;
    }

    public void setCookies(String cookies)
    {
        this.cookies = cookies;
    }

    public String getXsrfToken()
    {
        return xsrfToken;
    }

    public void setXsrfToken(String token)
    {
        this.xsrfToken = token;
    }

}
