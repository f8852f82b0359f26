/*
 * Stand-in for the lesson server, which can't be reached from here. It serves a folder of quarter
 * files at the paths the app asks for: <root>/<title>?format=json from <folder>/<title>.txt and
 * <root>/<title>/all?format=json from <folder>/<title>-details.txt. For a file it lacks it answers
 * 404 with an empty body (Content-Length: 0), which ends the app's first-run scan.
 * It also writes sample quarter files for a given day.
 */
package lessonserver;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Calendar;
import java.util.GregorianCalendar;

public class LessonServer {

    /**
     * Serves folder on 127.0.0.1 at port (0 for a free one); any path prefix is the root.
     */
    public static HttpServer start(final File folder, int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            String[] segments = exchange.getRequestURI().getPath().split("/");
            String title = segments[segments.length - 1];
            if (title.equals("all") && segments.length > 1) {
                title = segments[segments.length - 2] + "-details";
            }
            File file = new File(folder, title + ".txt");
            byte[] body = file.isFile() ? Files.readAllBytes(file.toPath()) : new byte[0];
            // -1: no body, sent as Content-Length: 0
            exchange.sendResponseHeaders(file.isFile() ? 200 : 404, body.length == 0 ? -1 : body.length);
            try (OutputStream outputStream = exchange.getResponseBody()) {
                outputStream.write(body);
            }
        });
        server.start();
        return server;
    }

    /**
     * Writes every quarter from 2021 Q2 through the quarter of the month after today, as the app's
     * first-run scan needs. Only the current and the next quarter hold lessons.
     */
    public static void writeSampleQuarters(File folder, Calendar today) throws IOException {
        int currentQuarter = today.get(Calendar.MONTH) / 3 + 1;
        int currentYear = today.get(Calendar.YEAR);
        Calendar nextMonth = (Calendar) today.clone();
        nextMonth.add(Calendar.MONTH, 1);
        int nextQuarter = nextMonth.get(Calendar.MONTH) / 3 + 1;
        int nextYear = nextMonth.get(Calendar.YEAR);

        int year = 2021;
        int quarter = 2;
        while (year < nextYear || (year == nextYear && quarter <= nextQuarter)) {
            boolean withLessons = (year == currentYear && quarter == currentQuarter) || (year == nextYear && quarter == nextQuarter);
            writeQuarter(folder, quarter, year, "1", withLessons ? "Lesson" : null);
            if (++quarter > 4) {
                quarter = 1;
                year++;
            }
        }
    }

    /**
     * Writes svtk-quy-<quarter>-<year>-ede.txt and its -details.txt. With a name prefix, every day
     * of the quarter has a lesson named "<prefix> <yyyy-MM-dd>"; without, the quarter is empty.
     */
    public static void writeQuarter(File folder, int quarter, int year, String version, String namePrefix) throws IOException {
        StringBuilder contents = new StringBuilder();
        StringBuilder details = new StringBuilder();
        if (namePrefix != null) {
            Calendar day = new GregorianCalendar(year, (quarter - 1) * 3, 1);
            int number = 1;
            while (day.get(Calendar.YEAR) == year && day.get(Calendar.MONTH) / 3 + 1 == quarter) {
                String date = String.format("%d-%02d-%02d", year, day.get(Calendar.MONTH) + 1, day.get(Calendar.DAY_OF_MONTH));
                String name = namePrefix + " " + date;
                String separator = contents.length() == 0 ? "" : ",";
                contents.append(separator).append(quote(date)).append(":{\"name\":").append(quote(name)).append('}');
                details.append(separator).append(quote(date)).append(":{")
                        .append("\"content_id\":").append(quote("" + number)).append(',')
                        .append("\"category_id\":\"1\",\"category_name\":\"Daily lessons\",")
                        .append("\"book_id\":\"1\",\"book_name\":\"Sample book\",")
                        .append("\"name\":").append(quote(name)).append(',')
                        .append("\"date\":").append(quote(date)).append(',')
                        .append("\"title\":").append(quote("Title of " + name)).append(',')
                        .append("\"passage\":\"John 3:16-18\",\"audio_url\":\"\",")
                        .append("\"question\":\"What does the passage say?\",\"verse\":\"John 3:16\",")
                        .append("\"content\":").append(quote("Content of " + name)).append(',')
                        .append("\"question_endding\":\"What will you do?\",\"pray\":\"A prayer.\",")
                        .append("\"read_bible\":\"John 3\"}");
                day.add(Calendar.DAY_OF_MONTH, 1);
                number++;
            }
        }
        String title = "svtk-quy-" + quarter + "-" + year + "-ede";
        write(new File(folder, title + ".txt"), "{\"version\":" + quote(version) + ",\"contents\":{" + contents + "}}");
        write(new File(folder, title + "-details.txt"), "{" + details + "}");
    }

    private static String quote(String text) {
        return '"' + text.replace("\\", "\\\\").replace("\"", "\\\"") + '"';
    }

    private static void write(File file, String text) throws IOException {
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }
}
