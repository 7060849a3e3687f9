package ralrator.DeltaForce.java.network;

/**
 * What a marker points at. Sent over the network as its ordinal byte, so the order is fixed.
 */
public enum MarkerType {
    ENTITY,
    CONTAINER,
    POSITION
}
