// Stand-in for Minecraft 1.21.1 (not served here): the settings of a template placement.
package net.minecraft.world.level.levelgen.structure.templatesystem;

public class StructurePlaceSettings {
    private boolean ignoreEntities;
    private boolean knownShape;

    public StructurePlaceSettings setIgnoreEntities(boolean ignoreEntities) { this.ignoreEntities = ignoreEntities; return this; }
    public StructurePlaceSettings setKnownShape(boolean knownShape) { this.knownShape = knownShape; return this; }
    public boolean isIgnoreEntities() { return ignoreEntities; }
}
