// Stand-in for the backend's stored data at a first run: the recharge packages, hobby lists,
// topic tree, the assistant account, coupon codes and a few users of both sexes with videos.
package vivi.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;

import vivi.server.ReplacementServer.Account;
import vivi.server.ReplacementServer.Hobby;
import vivi.server.ReplacementServer.Pack;
import vivi.server.ReplacementServer.Video;

final class SeedData {

    static final String PASSWORD = "123456";

    private static final String[] HOBBIES = {
            "Sitcoms,Dramas,Reality shows,Documentaries,Talk shows,Anime,Cooking shows,Crime series,Sci-fi series,Soap operas,Game shows,Travel shows",
            "Comedy,Action,Romance,Horror,Thriller,Animation,Science fiction,Fantasy,War films,Musicals,Westerns,Indie films",
            "Pop,Rock,Jazz,Classical,Hip hop,Electronic,Folk,R&B,Country,Metal,K-pop,Blues",
            "Strategy games,Puzzle games,Racing games,Shooters,Role-playing games,Card games,Board games,Sports games,Party games,Sandbox games",
            "Novels,Poetry,History,Biographies,Science,Philosophy,Comics,Mystery,Travel writing,Self-help",
            "Cats,Dogs,Rabbits,Hamsters,Parrots,Goldfish,Turtles,Horses",
            "Hiking,Cooking,Photography,Yoga,Dancing,Painting,Running,Swimming,Cycling,Coffee,Gardening,Travel"};

    private static final String[][] TOPICS = {
            {"Truth", "1", "What was your most embarrassing moment?", "What is your secret talent?",
                    "Who was your first crush?", "What do you look for in a partner?"},
            {"Dare", "2", "Sing your favourite song for ten seconds", "Do your best dance move",
                    "Show us the view from your window", "Say hi in three languages"}};

    private static final String[][] USERS = {
            {"Lily", "female", "1998-04-12", "Coffee first, then adventures", "31.2304", "121.4737"},
            {"Mia", "female", "1996-09-03", "Looking for someone to hike with", "31.2243", "121.4691"},
            {"Chloe", "female", "2000-01-25", "Cat person", "31.2397", "121.4998"},
            {"Emma", "female", "1995-12-30", "Let's cook something together", "31.1987", "121.4365"},
            {"Jack", "male", "1997-06-18", "Weekend cyclist", "31.2165", "121.4507"},
            {"Leo", "male", "1994-08-08", "Guitar and bad jokes", "31.2456", "121.5058"},
            {"Ryan", "male", "1999-03-14", "Gamer and coffee drinker", "31.2071", "121.4782"},
            {"Ethan", "male", "1993-11-02", "Photographer, traveller", "31.2289", "121.4873"}};

    private SeedData() {
    }

    static void seed(ReplacementServer s) {
        s.mPackages.add(new Pack(1, 120, 99, "coins_120_first", 1, "First purchase"));
        s.mPackages.add(new Pack(2, 3600, 3999, "coins_3600_best", 2, "Best value"));
        s.mPackages.add(new Pack(3, 60, 99, "coins_60", 0, null));
        s.mPackages.add(new Pack(4, 320, 499, "coins_320", 0, null));
        s.mPackages.add(new Pack(5, 680, 999, "coins_680", 0, null));
        s.mPackages.add(new Pack(6, 1400, 1999, "coins_1400", 0, null));

        for (int c = 0; c < HOBBIES.length; c++) {
            for (String name : HOBBIES[c].split(",")) {
                s.mHobbies.add(new Hobby(s.mHobbies.size() + 1, c + 1, name, true, 0));
            }
        }

        int leafId = 1;
        for (String[] topic : TOPICS) {
            JsonObject tree = new JsonObject();
            tree.addProperty("name", topic[0]);
            tree.addProperty("img_url", s.mUploads.put("topic-" + topic[0].toLowerCase() + ".png", UploadHost.PLACEHOLDER_PNG));
            JsonArray leaves = new JsonArray();
            for (int i = 2; i < topic.length; i++) {
                JsonObject leaf = new JsonObject();
                leaf.addProperty("id", leafId++);
                leaf.addProperty("title", topic[i]);
                leaf.addProperty("category", Integer.parseInt(topic[1]));
                leaves.add(leaf);
            }
            tree.add("list", leaves);
            s.mTopicTree.add(tree);
        }

        s.mAssistant = s.newAccount();
        s.mAssistant.nickname = "小助手";
        s.mAssistant.sex = "female";
        s.mAssistant.birthdate = "2017-01-01";
        s.mAssistant.portrait_url = s.mUploads.put("assistant.png", UploadHost.PLACEHOLDER_PNG);
        s.imProfile(s.mAssistant);

        s.mCoupons.put("WELCOME50", 50);
        s.mCoupons.put("GIFT100", 100);
        s.mCoupons.put("BONUS200", 200);

        for (int i = 0; i < USERS.length; i++) {
            String[] u = USERS[i];
            Account a = s.newAccount();
            a.account = "86-1390000000" + (i + 1);
            a.passwd = PASSWORD;
            a.nickname = u[0];
            a.sex = u[1];
            a.birthdate = u[2];
            a.signature = u[3];
            a.lat = Double.parseDouble(u[4]);
            a.lon = Double.parseDouble(u[5]);
            a.coin = 100;
            a.portrait_url = s.mUploads.put("avatar-" + a.uid + ".png", UploadHost.PLACEHOLDER_PNG);
            s.imProfile(a);
            a.hobbies.add(1 + i % 12);
            a.hobbies.add(13 + i);
            a.hobbies.add(25 + i % 4);
            s.newSession(a);
            for (int category = 1; category <= 2; category++) {
                Video v = new Video();
                v.uid = a.uid;
                v.seq = ++s.mSeq;
                v.vid = "v" + v.seq;
                v.category = category;
                v.video_url = s.mUploads.put(v.vid + ".mp4", ("placeholder video " + v.vid).getBytes(StandardCharsets.UTF_8));
                v.cover_url = s.mUploads.put(v.vid + ".mp4.cover.png", UploadHost.PLACEHOLDER_PNG);
                v.cover_width = 480;
                v.cover_height = 854;
                v.seconds = 8 + i;
                v.description = category == 1 ? "Hi, I'm " + u[0] : u[3];
                v.address = "Shanghai";
                v.lat = a.lat;
                v.lon = a.lon;
                s.mVideos.add(v);
            }
        }
        System.out.println("seeded users: 86-13900000001 .. 86-1390000000" + USERS.length + ", password " + PASSWORD);
    }
}
