/*
 * Backend stand-in: the app's own web pages (a plain page that shows the cookies the app handed it)
 * and the analytics upload.
 */
package backend;

import com.google.gson.JsonElement;

import java.nio.charset.StandardCharsets;

final class WebRoutes {
    private WebRoutes() {}

    static void register(BackendServer s) {
        s.routes.put("h5/index.html", r -> new BackendServer.Raw("text/html; charset=utf-8",
                ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + r.path + "</title></head>"
                        + "<body><p>" + r.query + "</p></body></html>").getBytes(StandardCharsets.UTF_8)));
        // records come with or without a member; a member's carry its id
        s.routes.put("catalog/userBrowseRecord/bathSave", r -> {
            if (r.jsonBody == null || !r.jsonBody.isJsonArray()) return s.fail(5000, "参数错误");
            BackendServer.Member member = s.byToken(r.token);
            for (JsonElement record : r.jsonBody.getAsJsonArray()) {
                if (!record.isJsonObject()) continue;
                if (member != null) record.getAsJsonObject().addProperty("memberId", member.memberId);
                s.browseRecords.add(record.getAsJsonObject());
            }
            return s.ok("");
        });
    }
}
