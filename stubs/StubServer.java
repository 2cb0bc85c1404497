// Stand-in for the app's OData service (ApplicationData.svc, incl. $count and EventLogs), written for this project; data from seed.json.
import com.google.gson.*;
import com.sun.net.httpserver.*;

import java.io.*;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.regex.*;

/**
 * Serves an OData-style JSON API from an in-memory copy of seed.json, handling one request at a
 * time, so nothing written survives a restart. handle matches the path under ApplicationData.svc
 * and checks Basic credentials against the anonymous password or a Person's PhoneNumber and
 * WebPIN. It then sends GET to entity sets or to service operations that the stub computes from
 * the stored rows. POST inserts rows and PATCH/MERGE merges into them.
 */
public class StubServer {
    static final Map<String, List<JsonObject>> db = new LinkedHashMap<>();
    static final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    static final SecureRandom rnd = new SecureRandom();
    static final DateTimeFormatter FMT = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");
    static final Pattern PATH = Pattern.compile("/([A-Za-z]+)(?:\\((\\d+)\\))?(/\\$count)?/?");
    static final Pattern TOKEN = Pattern.compile("\\s*(?:(\\()|(\\))|(?:DateTimeOffset|datetime)?'((?:[^']|'')*)'|(-?\\d+(?:\\.\\d+)?)(?![\\w/])|([A-Za-z_$][\\w/]*))");
    // set, navigation, target set, foreign key in the target (to-many navigations)
    static final String[][] MANY = {
            {"Persons", "RegisteredUser", "RegisteredUsers", "CampaignMember_Person"},
            {"RegisteredUsers", "ACLs", "ACLs", "ACL_RegisteredUser"},
            {"Messages", "MessageAttachments", "MessageAttachments", "MessageAttachment_Message"},
            {"Voters", "MyVoters", "MyVoters", "MyVoter_Voter"},
            {"Voters", "PhoneNumbers", "PhoneNumbers", "PhoneNumber_Voter"}};
    static final String[] PERSON_FROM_VOTER = {"ElectionCardID", "GharNumber", "FirstNameEn", "FirstNameGu", "LastNameEn", "LastNameGu",
            "FatherNameEn", "FatherNameGu", "HusbandNameEn", "HusbandNameGu", "GenderEn", "GenderGu", "Age", "FamilyCode"};
    static String anonPassword;

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8090;
        String seed = args.length > 1 ? args[1] : "seed.json";
        anonPassword = System.getenv().getOrDefault("STUB_ANON_PASSWORD", "anonymous-password");
        try (Reader r = new InputStreamReader(new FileInputStream(seed), StandardCharsets.UTF_8)) {
            for (Map.Entry<String, JsonElement> e : new JsonParser().parse(r).getAsJsonObject().entrySet()) {
                if (e.getKey().startsWith("_")) continue;
                List<JsonObject> rows = new ArrayList<>();
                for (JsonElement el : e.getValue().getAsJsonArray()) rows.add(el.getAsJsonObject());
                db.put(e.getKey(), rows);
            }
        }
        HttpServer server = HttpServer.create(new InetSocketAddress(port), 0);
        server.createContext("/", StubServer::handle);
        // The app's store page, naming the version this stub is given (STUB_STORE_VERSION), as VersionCheckTask reads it.
        String storeVersion = System.getenv().getOrDefault("STUB_STORE_VERSION", "1.0");
        server.createContext("/store", ex -> send(ex, 200, "text/html", "<div itemprop=\"softwareVersion\"> " + storeVersion + " </div>"));
        server.start();
        System.out.println("Stub OData service listening on http://127.0.0.1:" + port + "/ApplicationData.svc");
    }

    static synchronized void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getRawPath(), method = ex.getRequestMethod();
            String query = ex.getRequestURI().getRawQuery();
            System.out.println(method + " " + path + (query == null ? "" : "?" + URLDecoder.decode(query, "UTF-8")));
            int i = path.toLowerCase().indexOf("/applicationdata.svc");
            Matcher m = PATH.matcher(i < 0 ? "" : URLDecoder.decode(path.substring(i + 20), "UTF-8"));
            if (!m.matches()) { send(ex, 404, "text/plain", "Not found"); return; }
            if (!authorized(ex.getRequestHeaders().getFirst("Authorization"))) {
                ex.getResponseHeaders().add("WWW-Authenticate", "Basic realm=\"ApplicationData\"");
                send(ex, 401, "text/plain", "Unauthorized");
                return;
            }
            Map<String, String> q = parseQuery(query);
            String name = m.group(1);
            Long id = m.group(2) == null ? null : Long.valueOf(m.group(2));
            String body = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
            if (method.equals("GET")) get(ex, name, id, m.group(3) != null, q);
            else if (method.equals("POST") && id == null) post(ex, setName(name), new JsonParser().parse(body).getAsJsonObject());
            else if ((method.equals("PATCH") || method.equals("MERGE")) && id != null)
                patch(ex, setName(name), id, new JsonParser().parse(body).getAsJsonObject(), ex.getRequestHeaders().getFirst("Prefer"));
            else send(ex, 405, "text/plain", "Method not allowed");
        } catch (IllegalArgumentException | IllegalStateException e) {
            System.out.println("  bad request: " + e.getMessage());
            send(ex, 400, "text/plain", String.valueOf(e.getMessage()));
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e));
        }
    }

    // ---------- requests ----------

    static void get(HttpExchange ex, String name, Long id, boolean count, Map<String, String> q) throws IOException {
        String set = "Voters", expand = q.get("$expand");
        List<JsonObject> rows;
        switch (name) {
            case "SearchVoter": rows = searchVoter(q); break;
            case "GetMySuggestedVoterCards": rows = suggestedCards(num(q.get("personId")), num(q.get("campaignId"))); break;
            case "GetMySuggestedVoters": rows = suggestedVoters(num(q.get("campaignId")), num(unq(q.get("SuggestedVotersId")))); break;
            case "GetVotersByVibhag":
                rows = votersByVibhag(num(q.get("VibhagId")));
                expand = expand == null ? "PhoneNumbers" : expand + ",PhoneNumbers";
                break;
            case "SaveMyVoterCard": case "AddMyVoter": case "AddMyVoters":
                set = "MyVoters";
                rows = addMyVoters(name, num(q.get("PersonId")), num(q.get("CampaignId")), q);
                if (rows == null) { send(ex, 404, "text/plain", "No registered user for this person and campaign"); return; }
                break;
            case "DeleteMyVoter":
                boolean removed = db.get("MyVoters").removeIf(r -> r.get("Id").getAsLong() == num(q.get("MyVoterId")));
                send(ex, removed ? 204 : 404, "text/plain", "");
                return;
            case "UpdateAndGetRegisteredUserStats": set = "RegisteredUsersStats"; rows = registeredUserStats(num(unq(q.get("CampaignId")))); break;
            case "MyVoterStatsSet": set = name; rows = myVoterStats(); break;
            default:
                set = setName(name);
                if (!db.containsKey(set)) { send(ex, 404, "text/plain", "No entity set " + name); return; }
                rows = db.get(set);
        }
        if (id != null) {
            JsonObject row = find(set, id);
            if (row == null) send(ex, 404, "text/plain", "Not found");
            else sendJson(ex, 200, shape(set, row, expand, q.get("$select")));
            return;
        }
        if (q.containsKey("$filter") && !q.get("$filter").trim().isEmpty()) {
            List<JsonObject> filtered = new ArrayList<>();
            Predicate<JsonObject> p = new Filter(set, q.get("$filter")).parse();
            for (JsonObject r : rows) if (p.test(r)) filtered.add(r);
            rows = filtered;
        }
        if (count) { send(ex, 200, "text/plain", String.valueOf(rows.size())); return; }
        // Only $top is applied; $skip, $orderby, $inlinecount and the other system query options
        // are silently ignored, where an OData service applies them, so rows come back in seed and
        // insert order.
        if (q.containsKey("$top")) rows = rows.subList(0, Math.min(rows.size(), Integer.parseInt(q.get("$top"))));
        JsonArray value = new JsonArray();
        for (JsonObject r : rows) value.add(shape(set, r, expand, q.get("$select")));
        JsonObject out = new JsonObject();
        out.add("value", value);
        sendJson(ex, 200, out);
    }

    static void post(HttpExchange ex, String set, JsonObject body) throws IOException {
        JsonElement attachments = body.remove("MessageAttachments");
        stripNavigations(body);
        if (set.equals("AuthenticationRequests")) {
            String phone = str(body.get("PhoneNumber"));
            if (phone == null || !phone.matches("\\d{10}")) throw new IllegalArgumentException("No SMS can go to " + phone);
            body.addProperty("OTP", String.format("%06d", rnd.nextInt(1000000)));
            body.addProperty("IsVerified", false);
            body.addProperty("OTPExpiresOn", LocalDateTime.now().plusMinutes(15).format(FMT));
            System.out.println("OTP for " + phone + ": " + body.get("OTP").getAsString());
            if (phone != null && where("Persons", "PhoneNumber", phone).isEmpty()) {
                JsonObject person = new JsonObject();
                person.addProperty("PhoneNumber", phone);
                person.addProperty("WebPIN", String.format("%06d", rnd.nextInt(1000000)));
                person.addProperty("AccountStatus", "Active");
                person = insert("Persons", person);
                System.out.println("New person " + person.get("Id") + " for " + phone + ", WebPIN " + person.get("WebPIN").getAsString());
            }
        }
        // A POST to an entity set that does not exist creates that set and stores the row, where
        // an OData service answers 404.
        if (!db.containsKey(set)) db.put(set, new ArrayList<>());
        JsonObject row = insert(set, body);
        if (set.equals("Messages") && attachments != null && attachments.isJsonArray()) {
            for (JsonElement a : attachments.getAsJsonArray()) {
                JsonObject att = a.getAsJsonObject();
                att.addProperty("MessageAttachment_Message", row.get("Id").getAsLong());
                insert("MessageAttachments", att);
            }
        }
        ex.getResponseHeaders().add("Location", "/ApplicationData.svc/" + set + "(" + row.get("Id") + ")");
        sendJson(ex, 201, shape(set, row, set.equals("Messages") ? "MessageAttachments" : null, null));
    }

    static void patch(HttpExchange ex, String set, long id, JsonObject body, String prefer) throws IOException {
        JsonObject row = find(set, id);
        if (row == null) { send(ex, 404, "text/plain", "Not found"); return; }
        // stripNavigations also drops properties whose value is null, so a null in a PATCH or
        // MERGE body leaves the stored value unchanged, whereas an OData merge sets that property
        // to null.
        stripNavigations(body);
        body.remove("Id");
        for (Map.Entry<String, JsonElement> e : body.entrySet()) row.add(e.getKey(), e.getValue());
        row.addProperty("Modified", now());
        if (set.equals("VoterStatusSet") && body.has("StatusCode"))
            for (JsonObject mv : where("MyVoters", "MyVoter_Voter", row.get("VoterId"))) {
                mv.add("VoterStatusCode", row.get("StatusCode"));
                mv.addProperty("Modified", now());
            }
        if (prefer != null && prefer.contains("return-content")) sendJson(ex, 200, row.deepCopy());
        else send(ex, 204, "text/plain", "");
    }

    // ---------- service operations ----------

    static List<JsonObject> searchVoter(Map<String, String> q) {
        long campaign = num(q.get("campaignId"));
        String text = unq(q.get("searchText")).trim().toLowerCase(), ward = unq(q.get("WardNumber")), bhag = unq(q.get("BhagNumber"));
        boolean byCard = "electioncardid".equalsIgnoreCase(unq(q.get("SearchBy")));
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject v : db.get("Voters")) {
            if (num(v.get("Voter_Campaign")) != campaign) continue;
            if (ward != null && !ward.equals(str(v.get("WardNumber")))) continue;
            if (bhag != null && !bhag.equals(str(v.get("BhagNumber")))) continue;
            if (byCard ? str(v.get("ElectionCardID")) != null && str(v.get("ElectionCardID")).toLowerCase().contains(text) : matchesName(v, text))
                out.add(v);
        }
        return out;
    }

    static boolean matchesName(JsonObject v, String text) {
        StringBuilder names = new StringBuilder();
        for (String f : new String[]{"FirstNameEn", "LastNameEn", "FatherNameEn", "HusbandNameEn", "FirstNameGu", "LastNameGu", "FatherNameGu", "HusbandNameGu"})
            names.append(' ').append(str(v.get(f)));
        String all = names.toString().toLowerCase();
        for (String word : text.split("\\s+")) if (!all.contains(word)) return false;
        return !text.isEmpty();
    }

    // Voter cards that may be the person's own: same first and last name, or the person's election card.
    static List<JsonObject> suggestedCards(long personId, long campaign) {
        JsonObject p = find("Persons", personId);
        List<JsonObject> out = new ArrayList<>();
        if (p == null) return out;
        for (JsonObject v : db.get("Voters")) {
            if (num(v.get("Voter_Campaign")) != campaign) continue;
            boolean sameName = str(p.get("Name")) != null && str(p.get("Surname")) != null
                    && (str(p.get("Name")).equalsIgnoreCase(str(v.get("FirstNameEn"))) || str(p.get("Name")).equals(str(v.get("FirstNameGu"))))
                    && (str(p.get("Surname")).equalsIgnoreCase(str(v.get("LastNameEn"))) || str(p.get("Surname")).equals(str(v.get("LastNameGu"))));
            if (sameName || (str(p.get("ElectionCardID")) != null && str(p.get("ElectionCardID")).equals(str(v.get("ElectionCardID"))))) out.add(v);
        }
        return out;
    }

    static List<JsonObject> suggestedVoters(long campaign, long suggestedId) {
        JsonObject s = find("SuggestedVoters", suggestedId);
        List<JsonObject> out = new ArrayList<>();
        if (s == null || str(s.get("SuggestedVoters")) == null) return out;
        for (String vid : str(s.get("SuggestedVoters")).split(",")) {
            JsonObject v = vid.trim().isEmpty() ? null : find("Voters", Long.parseLong(vid.trim()));
            if (v != null && num(v.get("Voter_Campaign")) == campaign) out.add(v);
        }
        return out;
    }

    static List<JsonObject> votersByVibhag(long vibhagId) {
        List<JsonObject> out = new ArrayList<>();
        JsonObject vib = find("Vibhags", vibhagId), bhag = vib == null ? null : one("Vibhags", vib, "Bhag"), ward = bhag == null ? null : one("Bhags", bhag, "Ward");
        if (ward == null) return out;
        for (JsonObject v : db.get("Voters")) {
            long n = num(v.get("VoterNumber"));
            if (num(v.get("Voter_Campaign")) == num(ward.get("CampaignId")) && str(ward.get("WardNumber")).equals(str(v.get("WardNumber")))
                    && str(bhag.get("BhagNumber")).equals(str(v.get("BhagNumber")))
                    && n >= num(vib.get("VoterIDStartsFrom")) && n <= num(vib.get("VoterIDEndsOn"))
                    && out.stream().noneMatch(o -> family(o).contains(v))) out.add(v); // one row a family, the rest in "Voters"
        }
        return out;
    }

    // SaveMyVoterCard / AddMyVoter: the voter (main) and the family; AddMyVoters: each listed voter (main).
    static List<JsonObject> addMyVoters(String op, long personId, long campaign, Map<String, String> q) {
        JsonObject ru = null;
        for (JsonObject r : where("RegisteredUsers", "CampaignMember_Person", new JsonPrimitive(personId)))
            if (num(r.get("CampaignMember_Campaign1")) == campaign) ru = r;
        if (ru == null) return null;
        List<JsonObject> out = new ArrayList<>();
        if (op.equals("AddMyVoters")) {
            for (String vid : unq(q.get("Voters")).split(",")) {
                JsonObject v = vid.trim().isEmpty() ? null : find("Voters", Long.parseLong(vid.trim()));
                if (v != null) out.add(myVoter(ru, v, true));
            }
            return out;
        }
        JsonObject v = find("Voters", num(q.get("VoterId")));
        if (v == null) return out;
        out.add(myVoter(ru, v, true));
        for (JsonObject member : family(v)) out.add(myVoter(ru, member, false));
        if (op.equals("SaveMyVoterCard")) {
            JsonObject p = find("Persons", personId);
            for (String f : PERSON_FROM_VOTER) if (v.has(f)) p.add(f, v.get(f));
            p.addProperty("Modified", now());
            ru.add("WardNumber", v.get("WardNumber"));
            ru.add("BhagNumber", v.get("BhagNumber"));
            ru.addProperty("Modified", now());
        }
        return out;
    }

    static JsonObject myVoter(JsonObject ru, JsonObject v, boolean main) {
        for (JsonObject mv : where("MyVoters", "MyVoter_Voter", v.get("Id")))
            if (num(mv.get("MyVoter_RegisteredUser")) == num(ru.get("Id"))) {
                if (main && !mv.get("IsMainVoter").getAsBoolean()) { mv.addProperty("IsMainVoter", true); mv.addProperty("Modified", now()); }
                return mv;
            }
        List<JsonObject> st = where("VoterStatusSet", "VoterId", v.get("Id"));
        JsonObject mv = new JsonObject();
        mv.add("MyVoter_RegisteredUser", ru.get("Id"));
        mv.add("MyVoter_Voter", v.get("Id"));
        mv.addProperty("Status", "Added");
        mv.add("VoterCode", v.get("ElectionCardID"));
        mv.addProperty("VoterStatusCode", st.isEmpty() ? 0 : num(st.get(0).get("StatusCode")));
        mv.addProperty("IsMainVoter", main);
        return insert("MyVoters", mv);
    }

    static List<JsonObject> family(JsonObject v) {
        List<JsonObject> out = new ArrayList<>();
        if (str(v.get("FamilyCode")) == null) return out;
        for (JsonObject o : db.get("Voters"))
            if (!o.get("Id").equals(v.get("Id")) && str(v.get("FamilyCode")).equals(str(o.get("FamilyCode")))
                    && Objects.equals(str(v.get("WardNumber")), str(o.get("WardNumber"))) && Objects.equals(str(v.get("BhagNumber")), str(o.get("BhagNumber")))
                    && num(v.get("Voter_Campaign")) == num(o.get("Voter_Campaign"))) out.add(o);
        return out;
    }

    static List<JsonObject> registeredUserStats(long campaign) {
        JsonObject c = find("Campaigns", campaign);
        long target = c != null && c.has("MyVotersTarget") ? num(c.get("MyVotersTarget")) : 50;
        long users = 0, meetingGoal = 0, added = 0;
        for (JsonObject ru : where("RegisteredUsers", "CampaignMember_Campaign1", new JsonPrimitive(campaign))) {
            int n = where("MyVoters", "MyVoter_RegisteredUser", ru.get("Id")).size();
            users++;
            added += n;
            if (n >= target) meetingGoal++;
        }
        JsonObject s = new JsonObject();
        s.addProperty("Id", campaign);
        s.addProperty("CampaignId", campaign);
        s.addProperty("KaryakartaCount", users);
        s.addProperty("KaryakartaMeetingGoalCount", meetingGoal);
        s.addProperty("TotalVotersAdded", added);
        s.addProperty("Created", now());
        s.addProperty("Modified", now());
        return new ArrayList<>(Collections.singletonList(s));
    }

    // One row per booth: the MyVoters of its voters and how many of them are followed up.
    static List<JsonObject> myVoterStats() {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject bhag : db.get("Bhags")) {
            JsonObject ward = one("Bhags", bhag, "Ward");
            if (ward == null) continue;
            long total = 0, followed = 0;
            for (JsonObject mv : db.get("MyVoters")) {
                JsonObject v = one("MyVoters", mv, "Voter");
                if (v != null && num(v.get("Voter_Campaign")) == num(ward.get("CampaignId")) && str(ward.get("WardNumber")).equals(str(v.get("WardNumber")))
                        && str(bhag.get("BhagNumber")).equals(str(v.get("BhagNumber")))) {
                    total++;
                    if ("Followed up".equalsIgnoreCase(str(mv.get("Status")))) followed++;
                }
            }
            JsonObject s = new JsonObject();
            s.add("Id", bhag.get("Id"));
            s.add("CampaignId", ward.get("CampaignId"));
            s.add("WardId", ward.get("Id"));
            s.add("BoothId", bhag.get("Id"));
            s.addProperty("MyVotersCount", total);
            s.addProperty("ConfirmedFollowedUpCount", followed);
            s.addProperty("Created", now());
            s.addProperty("Modified", now());
            out.add(s);
        }
        return out;
    }

    // ---------- data helpers ----------

    static String setName(String name) {
        for (String s : db.keySet()) if (s.equalsIgnoreCase(name)) return s;
        return name;
    }

    static JsonObject find(String set, long id) {
        for (JsonObject r : db.getOrDefault(set, Collections.emptyList())) if (r.has("Id") && r.get("Id").getAsLong() == id) return r;
        return null;
    }

    static List<JsonObject> where(String set, String field, JsonElement value) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : db.getOrDefault(set, Collections.emptyList()))
            if (r.has(field) && !r.get(field).isJsonNull() && r.get(field).getAsString().equals(value.getAsString())) out.add(r);
        return out;
    }

    static List<JsonObject> where(String set, String field, String value) {
        return where(set, field, new JsonPrimitive(value));
    }

    static JsonObject insert(String set, JsonObject body) {
        long id = 0;
        for (JsonObject r : db.get(set)) id = Math.max(id, r.get("Id").getAsLong());
        JsonObject row = new JsonObject();
        row.addProperty("Id", id + 1);
        body.remove("Id");
        for (Map.Entry<String, JsonElement> e : body.entrySet()) row.add(e.getKey(), e.getValue());
        row.addProperty("Created", now());
        row.addProperty("Modified", now());
        db.get(set).add(row);
        return row;
    }

    static void stripNavigations(JsonObject body) {
        body.entrySet().removeIf(e -> e.getValue().isJsonArray() || e.getValue().isJsonObject() || e.getValue().isJsonNull());
    }

    // To-one navigation: the row's foreign key ending in "_<nav>" points into the set "<nav>s".
    static JsonObject one(String set, JsonObject row, String nav) {
        for (Map.Entry<String, JsonElement> e : row.entrySet())
            if (e.getKey().endsWith("_" + nav) && e.getValue().isJsonPrimitive()) return find(nav + "s", e.getValue().getAsLong());
        return null;
    }

    static String target(String set, String nav) {
        for (String[] m : MANY) if (m[0].equals(set) && m[1].equals(nav)) return m[2];
        return set.equals("Voters") && nav.equals("Voters") ? "Voters" : nav + "s";
    }

    static JsonElement navigate(String set, JsonObject row, String nav) {
        JsonArray arr = new JsonArray();
        for (String[] m : MANY)
            if (m[0].equals(set) && m[1].equals(nav)) {
                for (JsonObject r : where(m[2], m[3], row.get("Id"))) arr.add(r.deepCopy());
                return arr;
            }
        if (set.equals("Voters") && nav.equals("Voters")) {
            for (JsonObject r : family(row)) arr.add(r.deepCopy());
            return arr;
        }
        JsonObject o = one(set, row, nav);
        return o == null ? JsonNull.INSTANCE : o.deepCopy();
    }

    static JsonObject shape(String set, JsonObject row, String expand, String select) {
        JsonObject out = row.deepCopy();
        Set<String> navs = new HashSet<>();
        if (expand != null)
            for (String path : expand.split(",")) {
                if (path.trim().isEmpty()) continue;
                navs.add(path.trim().split("/")[0]);
                expandPath(set, out, path.trim().split("/"), 0);
            }
        if (select != null && !select.trim().isEmpty()) {
            Set<String> keep = new HashSet<>(Arrays.asList(select.replace(" ", "").split(",")));
            out.entrySet().removeIf(e -> !keep.contains(e.getKey()) && !navs.contains(e.getKey()));
        }
        return out;
    }

    static void expandPath(String set, JsonObject row, String[] segs, int i) {
        String nav = segs[i];
        if (!row.has(nav)) row.add(nav, navigate(set, row, nav));
        if (i + 1 >= segs.length) return;
        JsonElement v = row.get(nav);
        if (v.isJsonObject()) expandPath(target(set, nav), v.getAsJsonObject(), segs, i + 1);
        else if (v.isJsonArray()) for (JsonElement e : v.getAsJsonArray()) expandPath(target(set, nav), e.getAsJsonObject(), segs, i + 1);
    }

    // ---------- $filter ----------

    static class Filter {
        final String set;
        final List<String[]> tokens = new ArrayList<>(); // {kind, text}: ( ) s n i
        int p;

        Filter(String set, String text) {
            this.set = set;
            Matcher m = TOKEN.matcher(text);
            int at = 0;
            while (at < text.length() && !text.substring(at).trim().isEmpty()) {
                if (!m.find(at) || m.start() != at) throw new IllegalArgumentException("Bad $filter near: " + text.substring(at));
                if (m.group(1) != null) tokens.add(new String[]{"("});
                else if (m.group(2) != null) tokens.add(new String[]{")"});
                else if (m.group(3) != null) tokens.add(new String[]{"s", m.group(3).replace("''", "'")});
                else if (m.group(4) != null) tokens.add(new String[]{"n", m.group(4)});
                else tokens.add(new String[]{"i", m.group(5)});
                at = m.end();
            }
        }

        Predicate<JsonObject> parse() {
            Predicate<JsonObject> r = or();
            if (p != tokens.size()) throw new IllegalArgumentException("Unexpected token in $filter: " + tokens.get(p)[tokens.get(p).length - 1]);
            return r;
        }

        String[] next() {
            if (p >= tokens.size()) throw new IllegalArgumentException("Incomplete $filter");
            return tokens.get(p++);
        }

        boolean word(String w) {
            if (p < tokens.size() && tokens.get(p)[0].equals("i") && tokens.get(p)[1].equalsIgnoreCase(w)) { p++; return true; }
            return false;
        }

        Predicate<JsonObject> or() {
            Predicate<JsonObject> a = and();
            while (word("or")) a = a.or(and());
            return a;
        }

        Predicate<JsonObject> and() {
            Predicate<JsonObject> a = term();
            while (word("and")) a = a.and(term());
            return a;
        }

        /**
         * $filter here covers only eq/ne/gt/ge/lt/le comparisons joined by and, or and not, with
         * parentheses. OData functions such as startswith or substringof, and arithmetic operators
         * such as add, give 400 in this stub rather than being evaluated as in OData; a comma in a
         * function call is not even tokenized.
         */
        Predicate<JsonObject> term() {
            if (word("not")) return term().negate();
            if (next()[0].equals("(")) {
                Predicate<JsonObject> r = or();
                if (!next()[0].equals(")")) throw new IllegalArgumentException("Missing ) in $filter");
                return r;
            }
            p--;
            Function<JsonObject, JsonElement> left = operand();
            String[] o = next();
            String op = o[o.length - 1].toLowerCase();
            Function<JsonObject, JsonElement> right = operand();
            return row -> compare(left.apply(row), op, right.apply(row));
        }

        Function<JsonObject, JsonElement> operand() {
            String[] t = next();
            if (t[0].equals("s")) { JsonElement c = new JsonPrimitive(t[1]); return r -> c; }
            if (t[0].equals("n")) { JsonElement c = new JsonPrimitive(new java.math.BigDecimal(t[1])); return r -> c; }
            if (t[1].equals("null")) return r -> JsonNull.INSTANCE;
            if (t[1].equals("true") || t[1].equals("false")) { JsonElement c = new JsonPrimitive(Boolean.valueOf(t[1])); return r -> c; }
            String[] segs = t[1].split("/");
            return row -> {
                String s = set;
                JsonObject o = row;
                for (int i = 0; i < segs.length - 1 && o != null; i++) { o = one(s, o, segs[i]); s = segs[i] + "s"; }
                return o == null ? null : o.get(segs[segs.length - 1]);
            };
        }
    }

    static boolean compare(JsonElement a, String op, JsonElement b) {
        boolean an = a == null || a.isJsonNull(), bn = b == null || b.isJsonNull();
        if (an || bn) return op.equals("eq") ? an && bn : op.equals("ne") && an != bn;
        String sa = a.getAsString(), sb = b.getAsString();
        int c;
        // Date-like strings compare as text over their first 19 characters, so any offset or
        // fraction after the seconds is ignored. OData compares DateTimeOffset values by instant,
        // so two values in different offsets can order differently here.
        if (sa.matches("\\d{4}-\\d\\d-\\d\\dT.*") && sb.matches("\\d{4}-\\d\\d-\\d\\dT.*"))
            c = sa.substring(0, Math.min(19, sa.length())).compareTo(sb.substring(0, Math.min(19, sb.length())));
        else if (sa.matches("-?\\d+(\\.\\d+)?") && sb.matches("-?\\d+(\\.\\d+)?")) c = new java.math.BigDecimal(sa).compareTo(new java.math.BigDecimal(sb));
        else c = sa.compareTo(sb);
        switch (op) {
            case "eq": return c == 0;
            case "ne": return c != 0;
            case "gt": return c > 0;
            case "ge": return c >= 0;
            case "lt": return c < 0;
            case "le": return c <= 0;
            default: throw new IllegalArgumentException("Unknown operator " + op);
        }
    }

    // ---------- HTTP helpers ----------

    static boolean authorized(String header) {
        if (header == null || !header.regionMatches(true, 0, "Basic ", 0, 6)) return false;
        String pair = new String(Base64.getDecoder().decode(header.substring(6).trim()), StandardCharsets.UTF_8);
        int c = pair.indexOf(':');
        if (c < 0) return false;
        String user = pair.substring(0, c), pw = pair.substring(c + 1);
        if (user.equals("anonymous")) return pw.equals(anonPassword);
        for (JsonObject p : where("Persons", "PhoneNumber", user)) if (pw.equals(str(p.get("WebPIN")))) return true;
        return false;
    }

    static Map<String, String> parseQuery(String raw) throws UnsupportedEncodingException {
        Map<String, String> q = new HashMap<>();
        if (raw == null) return q;
        for (String part : raw.split("&")) {
            int e = part.indexOf('=');
            if (e > 0) q.put(URLDecoder.decode(part.substring(0, e), "UTF-8"), URLDecoder.decode(part.substring(e + 1), "UTF-8"));
        }
        return q;
    }

    static String unq(String s) {
        if (s != null && s.length() >= 2 && s.startsWith("'") && s.endsWith("'")) return s.substring(1, s.length() - 1).replace("''", "'");
        return s;
    }

    static long num(String s) {
        return s == null ? 0 : Long.parseLong(s.trim());
    }

    static long num(JsonElement e) {
        return e == null || e.isJsonNull() ? 0 : e.getAsLong();
    }

    static String str(JsonElement e) {
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    static String now() {
        return LocalDateTime.now().format(FMT);
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    static void sendJson(HttpExchange ex, int status, JsonElement body) throws IOException {
        send(ex, status, "application/json; charset=utf-8", gson.toJson(body));
    }

    static void send(HttpExchange ex, int status, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, status == 204 ? -1 : bytes.length);
        if (status != 204) ex.getResponseBody().write(bytes);
        ex.close();
    }
}
