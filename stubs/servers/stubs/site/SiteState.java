package stubs.site;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * In-memory state of the stand-in for the social site (tests and the start command): accounts,
 * sessions, posts, likes, follows and follow requests. Every method is synchronized.
 */
public class SiteState {

    public static class User {
        public final long id;
        public final String userName;
        public final String password;
        public final String fullName;
        public final boolean isPrivate;
        public final Set<Long> following = new LinkedHashSet<>();
        public final Set<Long> requested = new LinkedHashSet<>();
        public final List<Post> posts = new ArrayList<>();

        User(long id, String userName, String password, String fullName, boolean isPrivate) {
            this.id = id;
            this.userName = userName;
            this.password = password;
            this.fullName = fullName;
            this.isPrivate = isPrivate;
        }
    }

    public static class Post {
        public final long id;
        public final String code;
        public final User owner;
        public final long date;
        public final boolean isVideo;
        public final int comments;
        public final Set<Long> likes = new LinkedHashSet<>();

        Post(long id, String code, User owner, long date, boolean isVideo, int comments) {
            this.id = id;
            this.code = code;
            this.owner = owner;
            this.date = date;
            this.isVideo = isVideo;
            this.comments = comments;
        }
    }

    public enum Outcome { DONE, ALREADY, REQUESTED }

    private final Map<String, User> usersByName = new HashMap<>();
    private final Map<Long, User> usersById = new HashMap<>();
    private final Map<String, Post> postsByCode = new HashMap<>();
    private final Map<String, User> sessions = new HashMap<>();
    private long nextUserId = 1;
    private long nextPostId = 1000;

    public synchronized User addUser(String userName, String password, String fullName, boolean isPrivate) {
        User user = new User(nextUserId++, userName, password, fullName, isPrivate);
        usersByName.put(userName.toLowerCase(), user);
        usersById.put(user.id, user);
        return user;
    }

    /** Adds a post to the top of the user's feed and returns its code. */
    public synchronized String addPost(User owner, boolean isVideo, int comments) {
        long id = nextPostId++;
        String code = "P" + Long.toString(id * 7919, 36).toUpperCase();
        Post post = new Post(id, code, owner, System.currentTimeMillis() / 1000, isVideo, comments);
        owner.posts.add(0, post);
        postsByCode.put(code, post);
        return code;
    }

    /** Returns a new session token, or null when the name or password is wrong. */
    public synchronized String login(String userName, String password) {
        User user = userName == null ? null : usersByName.get(userName.toLowerCase());
        if (user == null || !user.password.equals(password)) {
            return null;
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, user);
        return token;
    }

    public synchronized void logout(String token) {
        sessions.remove(token);
    }

    public synchronized User sessionUser(String token) {
        return token == null ? null : sessions.get(token);
    }

    public synchronized User user(String userName) {
        return usersByName.get(userName.toLowerCase());
    }

    public synchronized User user(long id) {
        return usersById.get(id);
    }

    public synchronized Post post(String code) {
        return postsByCode.get(code);
    }

    /** A private account shows its posts only to itself and to its followers. */
    public synchronized boolean canSee(User viewer, User owner) {
        return !owner.isPrivate || (viewer != null && (viewer == owner || viewer.following.contains(owner.id)));
    }

    public synchronized int followersCount(User user) {
        int count = 0;
        for (User other : usersById.values()) {
            if (other.following.contains(user.id)) count++;
        }
        return count;
    }

    public synchronized Outcome like(User viewer, Post post) {
        return post.likes.add(viewer.id) ? Outcome.DONE : Outcome.ALREADY;
    }

    /** Following a private account leaves a request instead. */
    public synchronized Outcome follow(User viewer, User target) {
        if (viewer.following.contains(target.id)) return Outcome.ALREADY;
        if (target.isPrivate) {
            viewer.requested.add(target.id);
            return Outcome.REQUESTED;
        }
        viewer.following.add(target.id);
        return Outcome.DONE;
    }

    public synchronized Outcome unfollow(User viewer, User target) {
        viewer.requested.remove(target.id);
        return viewer.following.remove(target.id) ? Outcome.DONE : Outcome.ALREADY;
    }

    /** Posts older than maxId (all when maxId is 0), at most count of them, newest first. */
    public synchronized List<Post> postsBefore(User owner, long maxId, int count) {
        List<Post> page = new ArrayList<>();
        for (Post post : owner.posts) {
            if ((maxId == 0 || post.id < maxId) && page.size() < count) page.add(post);
        }
        return page;
    }
}
