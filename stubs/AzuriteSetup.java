// Setup of the blob storage emulator (Azurite) for this project, outside the app: makes the container
// "attachments" with anonymous read for blobs and uploads a small made-up file for each attachment of
// seed.json (solid-colour JPEG/PNG images, a one-page PDF). Signs with Azurite's documented development key.
import com.google.gson.*;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.*;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.*;

public class AzuriteSetup {
    static final String ACCOUNT = "devstoreaccount1";
    static final String KEY = "Eby8vdM02xNOcqFlqUwJPLlmEtlCDXJ1OUzFT50uSRZ6IFsuFq2UVErCz4I6tq/K1SZFPTOtr/KBHBeksoGMGw==";
    static String endpoint;

    public static void main(String[] args) throws Exception {
        endpoint = args.length > 0 ? args[0] : "http://127.0.0.1:10000/" + ACCOUNT;
        String seed = args.length > 1 ? args[1] : "stubs/seed.json";
        int status = request("PUT", "/attachments?restype=container", new TreeMap<>(), new byte[0], "");
        if (status != 201 && status != 409) throw new IllegalStateException("Create Container: " + status);
        Map<String, String> acl = new TreeMap<>();
        acl.put("x-ms-blob-public-access", "blob");
        check("Set Container ACL", request("PUT", "/attachments?comp=acl&restype=container", acl, new byte[0], ""));
        JsonObject db;
        try (Reader r = new InputStreamReader(new FileInputStream(seed), StandardCharsets.UTF_8)) {
            db = new JsonParser().parse(r).getAsJsonObject();
        }
        int i = 0;
        for (JsonElement e : db.getAsJsonArray("MessageAttachments")) {
            JsonObject a = e.getAsJsonObject();
            String blob = a.get("BlobName").getAsString(), type = a.get("Type").getAsString();
            Map<String, String> headers = new TreeMap<>();
            headers.put("x-ms-blob-type", "BlockBlob");
            boolean thumb = "thumbnail".equals(a.get("Quality").getAsString());
            check("Put Blob " + blob, request("PUT", "/attachments/" + blob, headers, file(type, i++, thumb, a.get("Name").getAsString()), type));
        }
        System.out.println("Azurite attachments ready: " + endpoint + "/attachments/");
    }

    static byte[] file(String type, int n, boolean thumb, String name) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (type.startsWith("image/")) {
            BufferedImage img = new BufferedImage(thumb ? 40 : 120, thumb ? 30 : 90, BufferedImage.TYPE_INT_RGB);
            java.awt.Graphics g = img.getGraphics();
            g.setColor(Color.getHSBColor(n / 7f, 0.6f, 0.9f));
            g.fillRect(0, 0, img.getWidth(), img.getHeight());
            ImageIO.write(img, type.contains("png") ? "png" : "jpg", out);
        } else if (type.equals("application/pdf")) {
            String text = "BT /F1 18 Tf 40 100 Td (" + name + ") Tj ET";
            String[] objs = {"<</Type/Catalog/Pages 2 0 R>>", "<</Type/Pages/Kids[3 0 R]/Count 1>>",
                    "<</Type/Page/Parent 2 0 R/MediaBox[0 0 300 200]/Contents 4 0 R/Resources<</Font<</F1 5 0 R>>>>>>",
                    "<</Length " + text.length() + ">>stream\n" + text + "\nendstream", "<</Type/Font/Subtype/Type1/BaseFont/Helvetica>>"};
            StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
            StringBuilder xref = new StringBuilder("xref\n0 6\n0000000000 65535 f \n");
            for (int i = 0; i < objs.length; i++) {
                xref.append(String.format("%010d 00000 n \n", pdf.length()));
                pdf.append(i + 1).append(" 0 obj\n").append(objs[i]).append("\nendobj\n");
            }
            int start = pdf.length();
            pdf.append(xref).append("trailer\n<</Size 6/Root 1 0 R>>\nstartxref\n").append(start).append("\n%%EOF\n");
            out.write(pdf.toString().getBytes(StandardCharsets.US_ASCII));
        } else {
            out.write(name.getBytes(StandardCharsets.UTF_8));
        }
        return out.toByteArray();
    }

    static void check(String what, int status) {
        if (status / 100 != 2) throw new IllegalStateException(what + ": " + status);
    }

    // A request signed with the account key (Shared Key authorization of the storage REST API).
    static int request(String method, String pathAndQuery, Map<String, String> headers, byte[] body, String contentType) throws Exception {
        headers.put("x-ms-date", DateTimeFormatter.RFC_1123_DATE_TIME.format(ZonedDateTime.now(ZoneOffset.UTC)));
        headers.put("x-ms-version", "2020-04-08");
        String[] pq = pathAndQuery.split("\\?", 2);
        StringBuilder resource = new StringBuilder("/" + ACCOUNT + "/" + ACCOUNT + pq[0]);
        if (pq.length > 1) {
            TreeMap<String, String> query = new TreeMap<>();
            for (String part : pq[1].split("&")) query.put(part.split("=")[0], part.split("=")[1]);
            for (Map.Entry<String, String> q : query.entrySet()) resource.append('\n').append(q.getKey()).append(':').append(q.getValue());
        }
        StringBuilder sign = new StringBuilder(method + "\n\n\n" + (body.length == 0 ? "" : body.length) + "\n\n" + contentType + "\n\n\n\n\n\n\n");
        for (Map.Entry<String, String> h : headers.entrySet()) sign.append(h.getKey()).append(':').append(h.getValue()).append('\n');
        sign.append(resource);
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(Base64.getDecoder().decode(KEY), "HmacSHA256"));
        String signature = Base64.getEncoder().encodeToString(mac.doFinal(sign.toString().getBytes(StandardCharsets.UTF_8)));

        HttpURLConnection c = (HttpURLConnection) new URL(endpoint + pathAndQuery).openConnection();
        c.setRequestMethod(method);
        for (Map.Entry<String, String> h : headers.entrySet()) c.setRequestProperty(h.getKey(), h.getValue());
        c.setRequestProperty("Content-Type", contentType);
        c.setRequestProperty("Authorization", "SharedKey " + ACCOUNT + ":" + signature);
        c.setDoOutput(true);
        c.setFixedLengthStreamingMode(body.length);
        try (OutputStream o = c.getOutputStream()) {
            o.write(body);
        }
        int status = c.getResponseCode();
        c.disconnect();
        return status;
    }
}
