package activityhooks;

public interface ActivityCallback {
}
