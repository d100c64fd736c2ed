// Stand-in for GeckoLib 4 (not served here): a typed key for animation data.
package software.bernie.geckolib.constant.dataticket;

public class DataTicket<D> {
    private final String id;
    private final Class<? extends D> objectType;

    public DataTicket(String id, Class<? extends D> objectType) {
        this.id = id;
        this.objectType = objectType;
    }

    @Override
    public String toString() { return "DataTicket{" + id + ": " + objectType.getSimpleName() + "}"; }
}
