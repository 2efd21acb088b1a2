// Stand-in for Minecraft's ResourceLocation (the game is not served here): a namespaced id.
package net.minecraft.resources;

public record ResourceLocation(String namespace, String path) {

    /** "stone" means minecraft:stone; upper case, spaces and other characters ids may not hold throw. */
    public static ResourceLocation parse(String id) {
        int colon = id.indexOf(':');
        ResourceLocation location = colon < 0 ? new ResourceLocation("minecraft", id)
                : new ResourceLocation(id.substring(0, colon), id.substring(colon + 1));
        if (!location.namespace.matches("[a-z0-9_.-]+") || !location.path.matches("[a-z0-9_./-]+")) {
            throw new IllegalArgumentException("Non [a-z0-9/._-] character in location: " + id);
        }
        return location;
    }

    @Override
    public String toString() {
        return namespace + ':' + path;
    }
}
