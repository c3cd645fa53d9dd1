package listeners;

public interface ActivityListener {
}
