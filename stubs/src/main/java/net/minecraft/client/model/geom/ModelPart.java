// Stand-in for Minecraft 1.21.1 (not served here): a posed model part with cubes.
package net.minecraft.client.model.geom;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;
import net.minecraft.core.Direction;
import org.joml.Vector3f;

public final class ModelPart {
    public float x, y, z, xRot, yRot, zRot;
    public float xScale = 1.0F, yScale = 1.0F, zScale = 1.0F;
    private final List<Cube> cubes;
    private final Map<String, ModelPart> children;

    public ModelPart(List<Cube> cubes, Map<String, ModelPart> children) {
        this.cubes = cubes;
        this.children = children;
    }

    public ModelPart getChild(String name) {
        ModelPart part = children.get(name);
        if (part == null) throw new NoSuchElementException("Can't find part " + name);
        return part;
    }

    public void copyFrom(ModelPart part) {
        xScale = part.xScale; yScale = part.yScale; zScale = part.zScale;
        xRot = part.xRot; yRot = part.yRot; zRot = part.zRot;
        x = part.x; y = part.y; z = part.z;
    }

    /**
     * Nothing here calls this, since the stub has no render method, so a part's position,
     * rotation, scale and children never reach the pose; the game's ModelPart renders by applying
     * those to the pose stack, compiling its cubes and recursing into its children.
     */
    private void compile(PoseStack.Pose pose, VertexConsumer buffer, int packedLight, int packedOverlay, int color) {
        for (Cube cube : cubes) cube.compile(pose, buffer, packedLight, packedOverlay, color);
    }

    public static class Cube {
        private static final Direction[] FACES = {Direction.DOWN, Direction.UP, Direction.WEST, Direction.NORTH, Direction.EAST,
                Direction.SOUTH};
        private static final float[][] NORMALS = {{0, -1, 0}, {0, 1, 0}, {-1, 0, 0}, {0, 0, -1}, {1, 0, 0}, {0, 0, 1}};
        private final float[][][] polygons = new float[6][][];
        private final Vector3f[] normals = new Vector3f[6];

        // Faces, corners and texture coordinates laid out as the game's cubes are.
        public Cube(int texCoordU, int texCoordV, float originX, float originY, float originZ, float dimensionX,
                    float dimensionY, float dimensionZ, float growX, float growY, float growZ, boolean mirror,
                    float texScaleU, float texScaleV, Set<Direction> visibleFaces) {
            float x0 = originX - growX, y0 = originY - growY, z0 = originZ - growZ;
            float x1 = originX + dimensionX + growX, y1 = originY + dimensionY + growY, z1 = originZ + dimensionZ + growZ;
            if (mirror) {
                float swap = x1;
                x1 = x0;
                x0 = swap;
            }
            float[] v7 = {x0, y0, z0}, v0 = {x1, y0, z0}, v1 = {x1, y1, z0}, v2 = {x0, y1, z0};
            float[] v3 = {x0, y0, z1}, v4 = {x1, y0, z1}, v5 = {x1, y1, z1}, v6 = {x0, y1, z1};
            float u0 = texCoordU, u1 = u0 + dimensionZ, u2 = u1 + dimensionX, u3 = u2 + dimensionX, u4 = u2 + dimensionZ;
            float u5 = u4 + dimensionX, w0 = texCoordV, w1 = w0 + dimensionZ, w2 = w1 + dimensionY;
            float[][][] corners = {{v4, v3, v7, v0}, {v1, v2, v6, v5}, {v7, v3, v6, v2}, {v0, v7, v2, v1}, {v4, v0, v1, v5}, {v3, v4, v5, v6}};
            float[][] uvs = {{u1, w0, u2, w1}, {u2, w1, u3, w0}, {u0, w1, u1, w2}, {u1, w1, u2, w2}, {u2, w1, u4, w2}, {u4, w1, u5, w2}};
            for (int face = 0; face < 6; face++) {
                if (!visibleFaces.contains(FACES[face])) continue;
                float[] uv = uvs[face];
                float[][] texture = {{uv[2], uv[1]}, {uv[0], uv[1]}, {uv[0], uv[3]}, {uv[2], uv[3]}};
                polygons[face] = new float[4][];
                for (int i = 0; i < 4; i++) {
                    float[] c = corners[face][i];
                    polygons[face][mirror ? 3 - i : i] = new float[]{c[0], c[1], c[2], texture[i][0] / texScaleU, texture[i][1] / texScaleV};
                }
                normals[face] = new Vector3f(NORMALS[face]).mul(mirror ? -1 : 1, 1, 1);
            }
        }

        public void compile(PoseStack.Pose pose, VertexConsumer buffer, int packedLight, int packedOverlay, int color) {
            Vector3f p = new Vector3f();
            for (int face = 0; face < 6; face++) {
                if (polygons[face] == null) continue;
                Vector3f n = pose.transformNormal(normals[face], new Vector3f());
                for (float[] v : polygons[face]) {
                    pose.pose().transformPosition(v[0] / 16.0F, v[1] / 16.0F, v[2] / 16.0F, p);
                    buffer.addVertex(p.x, p.y, p.z, color, v[3], v[4], packedOverlay, packedLight, n.x, n.y, n.z);
                }
            }
        }
    }
}
