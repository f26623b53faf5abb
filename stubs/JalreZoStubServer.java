/*
 * Stand-in for the JalreZo server. It is not the JalreZo server: it is a small working replacement
 * of the XML REST services that the JalreZo SDK for Eclipse calls, so that the plug-in can be run
 * and tested on a machine with no JalreZo server. JDK only, state in memory for the life of the
 * process.
 *
 *   java stubs/JalreZoStubServer.java [--port 80] [--user name:password]... [--libraries DIR]
 *        [--package generated.classes.package]
 *
 * Defaults: port 80, user admin:jalrezo, the libraries folder stubs/libraries, package
 * com.platform.demo.generated. The service paths are those of
 * com.jalrezo.sdk.server/src/main/java/com/jalrezo/sdk/server/common/messages.properties; keep the
 * two in step. Bodies are the XML that the com.jalrezo.sdk.common JAXB types write and read. It
 * speaks plain HTTP/1.1 itself, one request per connection, so that it reads the raw request line:
 * a base URL ending in '/' makes the client ask for "//class", which com.sun.net.httpserver cannot
 * route.
 */

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class JalreZoStubServer {

    // Service paths, as in the server bundle's messages.properties
    static final String LOGIN = "/login";
    static final String SESSION = "/user/session";
    static final String CLASS = "/class";
    static final String PAGE = "/page";
    static final String LIBRARIES = "/libraries";
    static final String COMPANY_INFO = "/company/info";

    // Message codes the client maps to its statuses (JalreZoStatusEnum)
    static final int UNAUTHORIZED = -101;
    static final int NOT_FOUND = -200;
    static final int BAD_REQUEST = -400;
    static final int INTERNAL_SERVER_ERROR = -1;

    // Element names of a class and of a page, in the order of the response types
    static final String[] CLASS_FIELDS = { "id", "name", "code", "package_name", "is_global_class",
        "date_created", "created_id", "date_modified", "modified_id" };
    static final String[] PAGE_FIELDS = { "id", "name", "code", "date_created", "created_id",
        "date_modified", "modified_id" };
    // What a request may set
    static final List<String> CLASS_REQUEST_FIELDS = List.of("name", "package_name", "is_global_class", "code");
    static final List<String> PAGE_REQUEST_FIELDS = List.of("name", "code");

    static final DateTimeFormatter UTC_DATE =
            DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").withZone(ZoneOffset.UTC);

    private final Map<String, String> users = new LinkedHashMap<>();
    // session id -> user name
    private final Map<String, String> sessions = new HashMap<>();
    // id -> element name -> text, for classes and for pages
    private final Map<String, Map<String, String>> classes = new LinkedHashMap<>();
    private final Map<String, Map<String, String>> pages = new LinkedHashMap<>();
    private int nextId = 1000;
    private Path libraries = Paths.get("stubs", "libraries");
    private String generatedClassesPackage = "com.platform.demo.generated";

    public static void main(String[] args) throws IOException {
        JalreZoStubServer stub = new JalreZoStubServer();
        int port = 80;
        for (int i = 0; i + 1 < args.length; i += 2) {
            switch (args[i]) {
            case "--port":
                port = Integer.parseInt(args[i + 1]);
                break;
            case "--user":
                String[] user = args[i + 1].split(":", 2);
                stub.users.put(user[0], user[1]);
                break;
            case "--libraries":
                stub.libraries = Paths.get(args[i + 1]);
                break;
            case "--package":
                stub.generatedClassesPackage = args[i + 1];
                break;
            default:
                throw new IllegalArgumentException("Unknown setting " + args[i]);
            }
        }
        if (stub.users.isEmpty()) {
            stub.users.put("admin", "jalrezo");
        }
        try (ServerSocket server = new ServerSocket(port)) {
            System.out.println("JalreZo stand-in server listening on port " + port + ", users " + stub.users.keySet()
                    + ", libraries " + stub.libraries.toAbsolutePath() + ", package " + stub.generatedClassesPackage);
            while (true) {
                Socket socket = server.accept();
                new Thread(() -> stub.serve(socket)).start();
            }
        }
    }

    /** Reads one request, answers it and closes the connection. */
    private void serve(Socket socket) {
        try (socket) {
            socket.setSoTimeout(30000);
            InputStream in = new BufferedInputStream(socket.getInputStream());
            String[] requestLine = readLine(in).split(" ");
            // lower-case header name -> value; repeated headers are joined by "; "
            Map<String, String> headers = new HashMap<>();
            for (String line = readLine(in); !line.isEmpty(); line = readLine(in)) {
                int colon = line.indexOf(':');
                headers.merge(line.substring(0, colon).trim().toLowerCase(), line.substring(colon + 1).trim(),
                              (first, next) -> first + "; " + next);
            }
            byte[] body = readBody(in, headers);
            Reply reply = handle(requestLine[0], requestPath(requestLine[1]), headers, body);
            String head = "HTTP/1.1 " + reply.status + " " + REASONS.getOrDefault(reply.status, "Status") + "\r\n"
                    + "Content-Type: " + reply.contentType + "\r\nContent-Length: " + reply.body.length + "\r\n"
                    + (reply.cookie == null ? "" : "Set-Cookie: " + reply.cookie + "\r\n") + "Connection: close\r\n\r\n";
            OutputStream out = socket.getOutputStream();
            out.write(head.getBytes(StandardCharsets.ISO_8859_1));
            out.write(reply.body);
            out.flush();
        }
        catch (IOException | RuntimeException e) {
            e.printStackTrace();
        }
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        for (int b = in.read(); b != '\n'; b = in.read()) {
            if (b < 0) {
                throw new IOException("Connection closed");
            }
            line.write(b);
        }
        return line.toString(StandardCharsets.ISO_8859_1).replaceAll("\r$", "");
    }

    private static byte[] readBody(InputStream in, Map<String, String> headers) throws IOException {
        if ("chunked".equalsIgnoreCase(headers.get("transfer-encoding"))) {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            for (int size; (size = Integer.parseInt(readLine(in).split(";")[0].trim(), 16)) > 0; readLine(in)) {
                body.write(in.readNBytes(size));
            }
            while (!readLine(in).isEmpty()) {
                // trailer headers are not used
            }
            return body.toByteArray();
        }
        String length = headers.get("content-length");
        return length == null ? new byte[0] : in.readNBytes(Integer.parseInt(length));
    }

    private synchronized Reply handle(String method, String path, Map<String, String> headers, byte[] body) {
        System.out.println(method + " " + path);
        try {
            if (LOGIN.equals(path) && "POST".equals(method)) {
                return login(body);
            }
            String user = sessions.get(sessionId(headers.get("cookie")));
            if (SESSION.equals(path) && "GET".equals(method)) {
                return reply(200, "<user><is_session_valid>" + (user != null) + "</is_session_valid></user>"
                        + message(200, "Session checked", null));
            }
            if (user == null) {
                return reply(401, message(UNAUTHORIZED, "No valid session: log in first", null));
            }
            if (LIBRARIES.equals(path) && "GET".equals(method)) {
                return libraries();
            }
            if (COMPANY_INFO.equals(path) && "GET".equals(method)) {
                return reply(200, "<companyInfo><id>1</id><name>JalreZo stand-in company</name>"
                        + "<generated_classes_package_name>" + escape(generatedClassesPackage)
                        + "</generated_classes_package_name></companyInfo>" + message(200, "Company info", null));
            }
            if (path.equals(CLASS) || path.startsWith(CLASS + "/")) {
                return serve(method, path.substring(CLASS.length()), body, user, classes, "class",
                             CLASS_FIELDS, CLASS_REQUEST_FIELDS);
            }
            if (path.equals(PAGE) || path.startsWith(PAGE + "/")) {
                return serve(method, path.substring(PAGE.length()), body, user, pages, "customPage",
                             PAGE_FIELDS, PAGE_REQUEST_FIELDS);
            }
            return reply(404, message(BAD_REQUEST, "No service " + method + " " + path, null));
        }
        catch (Exception e) {
            e.printStackTrace();
            return reply(500, message(INTERNAL_SERVER_ERROR, String.valueOf(e), null));
        }
    }

    /** The request target's path, with repeated slashes read as one. */
    private static String requestPath(String target) {
        if (target.startsWith("http://") || target.startsWith("https://")) {
            int pathStart = target.indexOf('/', target.indexOf("//") + 2);
            target = pathStart < 0 ? "/" : target.substring(pathStart);
        }
        int query = target.indexOf('?');
        target = (query < 0 ? target : target.substring(0, query)).replaceAll("/+", "/");
        return target.length() > 1 && target.endsWith("/") ? target.substring(0, target.length() - 1) : target;
    }

    private static String sessionId(String cookies) {
        for (String cookie : cookies == null ? new String[0] : cookies.split(";")) {
            String[] pair = cookie.trim().split("=", 2);
            if (pair.length == 2 && "JSESSIONID".equals(pair[0])) {
                return pair[1];
            }
        }
        return null;
    }

    private Reply login(byte[] body) throws Exception {
        Map<String, String> login = readRequest(body, "login");
        String userName = login.get("userName");
        if (userName == null || !users.containsKey(userName) || !users.get(userName).equals(login.get("password"))) {
            return reply(401, message(UNAUTHORIZED, "Invalid user name or password", null));
        }
        String sessionId = UUID.randomUUID().toString();
        String xsrfToken = UUID.randomUUID().toString();
        sessions.put(sessionId, userName);
        Reply reply = reply(200, "<login><userId>" + escape(userName) + "</userId><userName>" + escape(userName)
                + "</userName><sessionId>" + sessionId + "</sessionId><xsrfToken>" + xsrfToken + "</xsrfToken></login>"
                + message(200, "Logged in", null));
        reply.cookie = "JSESSIONID=" + sessionId + "; Path=/";
        return reply;
    }

    /**
     * The class and page services: GET lists all, GET /id gives one, POST creates, PUT /id
     * replaces, DELETE /id removes.
     */
    private Reply serve(String method, String idPath, byte[] body, String user,
                       Map<String, Map<String, String>> store, String element, String[] fields,
                       List<String> requestFields) throws Exception {
        String id = idPath.isEmpty() ? null : idPath.substring(1);
        Map<String, String> resource = id == null ? null : store.get(id);
        if (id != null && resource == null) {
            return reply(404, message(NOT_FOUND, "No " + element + " with id " + id, id));
        }
        String now = UTC_DATE.format(Instant.now());
        if ("GET".equals(method)) {
            StringBuilder xml = new StringBuilder();
            for (Map<String, String> each : id == null ? store.values() : List.of(resource)) {
                xml.append(toXml(element, fields, each));
            }
            return reply(200, xml + message(200, "OK", null) + "<recordCount>"
                    + (id == null ? store.size() : 1) + "</recordCount>");
        }
        if ("POST".equals(method) && id == null) {
            Map<String, String> request = readRequest(body, element);
            resource = new LinkedHashMap<>();
            for (String field : fields) {
                resource.put(field, requestFields.contains(field) ? request.get(field) : null);
            }
            id = String.valueOf(nextId++);
            resource.put("id", id);
            resource.put("date_created", now);
            resource.put("created_id", user);
            resource.put("date_modified", now);
            resource.put("modified_id", user);
            store.put(id, resource);
            return reply(201, message(201, "Created", id));
        }
        if ("PUT".equals(method) && id != null) {
            Map<String, String> request = readRequest(body, element);
            for (String field : requestFields) {
                if (request.containsKey(field)) {
                    resource.put(field, request.get(field));
                }
            }
            resource.put("date_modified", now);
            resource.put("modified_id", user);
            return reply(200, message(200, "Updated", id));
        }
        if ("DELETE".equals(method) && id != null) {
            store.remove(id);
            return reply(200, message(200, "Deleted", id));
        }
        return reply(405, message(BAD_REQUEST, method + " is not allowed here", id));
    }

    /** The text of each child of &lt;platform&gt;&lt;element&gt;, by element name. */
    private static Map<String, String> readRequest(byte[] body, String element) throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        Element platform = factory.newDocumentBuilder().parse(new ByteArrayInputStream(body)).getDocumentElement();
        Map<String, String> values = new HashMap<>();
        for (Node node = platform.getFirstChild(); node != null; node = node.getNextSibling()) {
            if (node instanceof Element && element.equals(node.getNodeName())) {
                for (Node child = node.getFirstChild(); child != null; child = child.getNextSibling()) {
                    if (child instanceof Element) {
                        values.put(child.getNodeName(), child.getTextContent());
                    }
                }
            }
        }
        return values;
    }

    private static String toXml(String element, String[] fields, Map<String, String> resource) {
        StringBuilder xml = new StringBuilder("<").append(element).append(">");
        for (String field : fields) {
            String value = resource.get(field);
            if (value != null) {
                xml.append('<').append(field).append('>').append(escape(value)).append("</").append(field).append('>');
            }
        }
        return xml.append("</").append(element).append(">").toString();
    }

    private static String message(int code, String description, String id) {
        return "<message><code>" + code + "</code><description>" + escape(description) + "</description>"
                + (id == null ? "" : "<id>" + escape(id) + "</id>") + "</message>";
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\r", "&#13;");
    }

    private static Reply reply(int status, String platformContent) {
        String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><platform>" + platformContent + "</platform>";
        return new Reply(status, "application/xml; charset=UTF-8", xml.getBytes(StandardCharsets.UTF_8));
    }

    /** A zip of the files of the libraries folder, as flat entries. */
    private Reply libraries() throws IOException {
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(zip);
             Stream<Path> files = Files.list(libraries)) {
            for (Path file : files.filter(Files::isRegularFile).sorted().collect(Collectors.toList())) {
                out.putNextEntry(new ZipEntry(file.getFileName().toString()));
                out.write(Files.readAllBytes(file));
                out.closeEntry();
            }
        }
        return new Reply(200, "application/zip", zip.toByteArray());
    }

    static final Map<Integer, String> REASONS = Map.of(200, "OK", 201, "Created", 401, "Unauthorized",
        404, "Not Found", 405, "Method Not Allowed", 500, "Internal Server Error");

    static class Reply {
        final int status;
        final String contentType;
        final byte[] body;
        String cookie;

        Reply(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }
    }
}
