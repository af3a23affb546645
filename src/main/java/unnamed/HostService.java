package unnamed;

/**
 * A service of the host activity that HostServiceClients connect to.
 */
public interface HostService {
}
