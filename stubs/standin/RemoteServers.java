// Stand-in for the two remote servers that MainActivity calls and that can't be had here: the
// check host (http://google.com), whose first line is read as "yes" or "no", and the link
// service (http://keepvid.com/?url=<encoded page URL>). It is a plain HTTP proxy on 127.0.0.1 that
// the app reaches through Java's standard http.proxyHost / http.proxyPort settings. It resolves no
// real video: the links it lists are made from the page URL's v= parameter.
package standin;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RemoteServers {

    private static final String[][] FORMATS = {{"720.mp4", "MP4 720p"}, {"360.mp4", "MP4 360p"}, {"144.3gp", "3GP 144p"}};
    private static final Pattern VIDEO_ID = Pattern.compile("[?&]v=([^&#]+)");

    private final ServerSocket socket;
    private final String checkAnswer;

    /** Listens on 127.0.0.1 at port (0 picks a free one); the check host answers checkAnswer. */
    public RemoteServers(int port, String checkAnswer) throws IOException {
        this.checkAnswer = checkAnswer;
        socket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        new Thread(this::serve, "remote-servers").start();
    }

    public int port() {
        return socket.getLocalPort();
    }

    public void stop() throws IOException {
        socket.close();
    }

    /** Answers one request a connection, until stopped. */
    private void serve() {
        while (!socket.isClosed()) {
            try (Socket client = socket.accept()) {
                BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream(), StandardCharsets.UTF_8));
                // A proxy is asked for the whole URL: GET http://host[/path][?query] HTTP/1.1
                String target = in.readLine().split(" ")[1];
                while (!in.readLine().isEmpty()) {
                    // the headers are not needed
                }
                String host = target.substring(target.indexOf("//") + 2).split("[/?]", 2)[0];
                int pageUrl = target.indexOf("?url=");
                if (host.equals("google.com")) {
                    reply(client.getOutputStream(), "200 OK", checkAnswer + "\n");
                } else if (host.equals("keepvid.com") && pageUrl >= 0) {
                    reply(client.getOutputStream(), "200 OK", linkPage(URLDecoder.decode(target.substring(pageUrl + 5).split("&")[0], StandardCharsets.UTF_8)));
                } else {
                    reply(client.getOutputStream(), "502 Bad Gateway", "No such server here: " + host + "\n");
                }
            } catch (IOException | RuntimeException e) {
                // stop() closed the socket, or the client sent no request: that connection ends
            }
        }
    }

    /** One <div class="j…"> line with a link and its Download label for each format. */
    private static String linkPage(String pageUrl) {
        Matcher video = VIDEO_ID.matcher(pageUrl);
        if (!video.find()) {
            return "<html><body><p>No video on this page</p></body></html>\n";
        }
        StringBuilder line = new StringBuilder("<div class=\"j\">");
        for (String[] format : FORMATS) {
            line.append("<a href=\"https://r1---media.invalid/").append(video.group(1)).append('/')
                    .append(format[0]).append("\">Download ").append(format[1]).append("</a>");
        }
        // fetchLinks ends each label 9 characters before the next "--"; this "--" ends the last.
        return "<html><body>\n" + line.append("</div>       <!-- end -->") + "\n</body></html>\n";
    }

    private static void reply(OutputStream out, String status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        out.write(("HTTP/1.1 " + status + "\r\nContent-Type: text/html; charset=utf-8\r\nContent-Length: "
                + bytes.length + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
        out.write(bytes);
    }

    /** Usage: RemoteServers PORT yes|no — then start the app with http.proxyHost=127.0.0.1 and http.proxyPort=PORT. */
    public static void main(String[] args) throws IOException {
        RemoteServers servers = new RemoteServers(Integer.parseInt(args[0]), args[1]);
        System.out.println("Remote servers' stand-in on 127.0.0.1:" + servers.port() + ", check answers " + args[1]);
    }
}
