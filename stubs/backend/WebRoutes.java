/*
 * Backend stand-in: the app's own web pages (a plain page that shows the cookies the app handed it)
 * the analytics upload and the work a page's uploadWork call enters (an image work, its picture already uploaded).
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.Map;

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
        s.routes.put("catalog/activity/activityJoin", r -> s.withMember(r, m -> {
            BackendServer.Match match = s.matchById(r.param("matchId"));
            if (match == null) return s.fail(5000, "活动不存在");
            String fileUrl = r.param("fileUrl");
            if (fileUrl == null || fileUrl.isEmpty()) return s.fail(5000, "请上传作品图片");
            BackendServer.Entry entry = s.enter(match, m.telephone, r.param("imageCont"));
            JsonObject image = new JsonObject();
            image.addProperty("imageUrl", fileUrl);
            image.addProperty("imageWith", BackendServer.parseInt(r.param("width")));
            image.addProperty("imageHeight", BackendServer.parseInt(r.param("height")));
            JsonArray images = new JsonArray();
            images.add(image);
            entry.imageJson = images.toString();
            Map<String, Object> hr = s.ok(entry.productId);
            hr.put("message", "参赛成功");
            return hr;
        }));
    }
}
