package com.welrera.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.client.model.geom.ModelPart;

import org.joml.Vector3f;

/**
 * Arm bending for model parts.
 * <p>
 * Every arm cube is split in two at the bend line and the lower half is rotated about the
 * X axis by the bound bend; bands drawn along the bend line close the joint.
 */
public final class BentArmMesh
{
	//bend point, in the arm part's own frame: 4px below the shoulder pin.
	// MC models scale pixels by 1/16, so this is 0.25 model units
	private static final float BEND_POINT = 4;

	/**
	 * The map is keyed weakly by part identity, so a part that is no longer referenced loses its
	 * bend without an explicit clear.
	 */
	private static final Map<ModelPart, Float> BENDS = new WeakHashMap<>();
	/**
	 * Splits are cached per cube and reused for every bend, since they depend only on the cube's
	 * geometry. A cube whose geometry changes after its first split keeps the old split.
	 */
	private static final Map<ModelPart.Cube, Mesh> MESHES = new WeakHashMap<>();

	private BentArmMesh()
	{
	}

	//captured vertex: position in pixels (model units x16) plus UV, so splits can place points exactly on planes
	public record Vertex(float x, float y, float z, float u, float v)
	{
	}

	private record Face(List<Vertex> vertices, Vector3f normal)
	{
	}

	//an edge of a split face lying exactly on the bend line; a band is drawn from it to its
	// bent copy so it follows both segments at the joint
	private record Edge(Vertex a, Vertex b, Vector3f normal)
	{
	}

	private record Mesh(List<Face> upper, List<Face> lower, List<Edge> joints)
	{
	}

	/** Resets {@code part} to an upright arm. */
	public static void clear(ModelPart part)
	{
		BENDS.remove(part);
	}

	/** Binds a downward {@code bend} to {@code part}. A bend of 0.0001 or less clears it instead. */
	public static void bind(ModelPart part, float bend)
	{
		// Zero and negative bends both clear the part, so an arm never binds an upward bend.
		if (bend > 0.0001F)
		{
			BENDS.put(part, bend);
		}
		else
		{
			clear(part);
		}
	}

	/** Gives {@code target} the bend bound to {@code source}, or clears it when none is bound. */
	public static void copy(ModelPart source, ModelPart target)
	{
		// An unbound source reads as 0, which clears the target rather than leaving its old bend
		// in place.
		bind(target, BENDS.getOrDefault(source, 0.0F));
	}

	/**
	 * Draws {@code part}'s cubes bent by whatever bend is bound to it.
	 *
	 * @return {@code true} when the cubes were drawn here, {@code false} when no bend is bound
	 * and the caller should render them itself.
	 */
	public static boolean renderBound(ModelPart part, List<ModelPart.Cube> cubes, PoseStack.Pose pose,
		VertexConsumer buffer, int packedLight, int packedOverlay, int colour)
	{
		Float bend = BENDS.get(part);
		if (bend == null)
		{
			return false;
		}
		render(cubes, bend, pose, buffer, packedLight, packedOverlay, colour);
		return true;
	}

	public static void render(List<ModelPart.Cube> cubes, float bend, PoseStack.Pose pose,
		VertexConsumer buffer, int packedLight, int packedOverlay, int colour)
	{
		//no bend: the cubes draw identically through the vanilla path
		if (bend < 0.0001F)
		{
			for (ModelPart.Cube cube : cubes)
			{
				cube.compile(pose, buffer, packedLight, packedOverlay, colour);
			}
			return;
		}
		for (ModelPart.Cube cube : cubes)
		{
			Mesh mesh = MESHES.computeIfAbsent(cube, BentArmMesh::split);
			for (Face face : mesh.upper())
			{
				draw(face.vertices(), face.normal(), 0, pose, buffer, packedLight, packedOverlay, colour);
			}
			for (Face face : mesh.lower())
			{
				draw(face.vertices(), face.normal(), bend, pose, buffer, packedLight, packedOverlay, colour);
			}
			for (Edge edge : mesh.joints())
			{
				//a band from the edge on the bend line to its bent copy closes the joint;
				// its normal is tilted by half the bend
				List<Vertex> quad = List.of(edge.b(), edge.a(),
					rotate(edge.a(), bend), rotate(edge.b(), bend));
				// The band is the bend-line edge reversed, followed by its bent copy, forming one
				// closed loop. Its normal sits halfway between the upper and lower faces.
				draw(quad, new Vector3f(edge.normal()).rotateX(-bend / 2), 0, pose,
					buffer, packedLight, packedOverlay, colour);
			}
		}
	}

	//captures the cube's quads and splits each at the bend line; every face keeps the
	// normal of its first captured vertex
	private static Mesh split(ModelPart.Cube cube)
	{
		Capture capture = new Capture();
		// The identity pose keeps captured positions in the cube's own frame. Capture discards the
		// light, overlay and colour.
		cube.compile(new PoseStack().last(), capture, 0, 0, -1);
		ArrayList<Face> upper = new ArrayList<>();
		ArrayList<Face> lower = new ArrayList<>();
		ArrayList<Edge> joints = new ArrayList<>();
		// Vertices are read in groups of four, one group per cube quad.
		for (int i = 0; i < capture.vertices.size(); i += 4)
		{
			List<Vertex> quad = List.copyOf(capture.vertices.subList(i, i + 4));
			Vector3f normal = capture.normals.get(i);
			List<Vertex> top = clip(quad, true);
			List<Vertex> bottom = clip(quad, false);
			// Fewer than three vertices means the quad lies wholly on the other side or only
			// touches the line, so it adds no face to this half.
			if (top.size() >= 3)
			{
				upper.add(new Face(top, normal));
			}
			if (bottom.size() >= 3)
			{
				lower.add(new Face(bottom, normal));
			}
			//a face crossing the bend line: its upper part's edge on the line becomes a joint,
			// so the bent lower half never leaves a visible notch at the elbow
			boolean crosses = quad.stream().anyMatch(v -> v.y() < BEND_POINT) && quad.stream().anyMatch(v -> v.y() > BEND_POINT);
			if (crosses)
			{
				for (int j = 0; j < top.size(); j++)
				{
					Vertex a = top.get(j);
					Vertex b = top.get((j + 1) % top.size());
					// Edges whose ends both lie within 0.0001 of the line are the cut edges that
					// clip produced.
					if (Math.abs(a.y() - BEND_POINT) < 0.0001 && Math.abs(b.y() - BEND_POINT) < 0.0001)
					{
						joints.add(new Edge(a, b, normal));
					}
				}
			}
		}
		return new Mesh(upper, lower, joints);
	}

	private static List<Vertex> clip(List<Vertex> quad, boolean above)
	{
		ArrayList<Vertex> out = new ArrayList<>();
		// Starting from the last vertex lets the loop also handle the edge that closes the ring.
		// Vertices exactly on the line count as inside for both halves, so they appear in both.
		Vertex prev = quad.getLast();
		boolean prevIn = inside(prev, above);
		for (Vertex cur : quad)
		{
			boolean curIn = inside(cur, above);
			if (prevIn != curIn)
			{
				// prevIn != curIn puts the two ends on opposite sides, so the divisor is never
				// zero. For example, prev.y 0 and cur.y 8 give t 0.5, a point at y 4, and a UV
				// halfway between.
				float t = (BEND_POINT - prev.y()) / (cur.y() - prev.y());
				out.add(new Vertex(mix(prev.x(), cur.x(), t), BEND_POINT, mix(prev.z(), cur.z(), t),
					mix(prev.u(), cur.u(), t), mix(prev.v(), cur.v(), t)));
			}
			if (curIn)
			{
				out.add(cur);
			}
			prev = cur;
			prevIn = curIn;
		}
		return out;
	}

	private static boolean inside(Vertex vertex, boolean above)
	{
		return above ? vertex.y() <= BEND_POINT : vertex.y() >= BEND_POINT;
	}

	private static float mix(float a, float b, float t)
	{
		return a + (b - a) * t;
	}

	private static Vertex rotate(Vertex vertex, float bend)
	{
		float cos = (float) Math.cos(bend);
		float sin = (float) Math.sin(bend);
		float offset = vertex.y() - BEND_POINT;
		// This rotates about the X axis through y = BEND_POINT, z = 0. For example, a bend of π/2
		// moves y 8, z 0 to y 4, z -4.
		return new Vertex(vertex.x(), BEND_POINT + cos * offset + sin * vertex.z(),
			-sin * offset + cos * vertex.z(), vertex.u(), vertex.v());
	}

	//four-vertex faces go out as they are; other faces go out as a fan of triangles,
	// each sent as a quad with its last vertex repeated
	private static void draw(List<Vertex> ring, Vector3f normal, float bend, PoseStack.Pose pose,
		VertexConsumer buffer, int packedLight, int packedOverlay, int colour)
	{
		// rotateX(-bend) turns the normal the same way rotate turns positions, so a bent face's
		// normal matches its bent geometry.
		Vector3f bentNormal = pose.transformNormal(new Vector3f(normal).rotateX(-bend), new Vector3f());
		if (ring.size() == 4)
		{
			for (Vertex v : ring)
			{
				emit(v, bend, bentNormal, pose, buffer, packedLight, packedOverlay, colour);
			}
		}
		else
		{
			// A five-vertex ring gives three triangles, and a ring with fewer than three vertices
			// draws nothing.
			for (int i = 1; i + 1 < ring.size(); i++)
			{
				emit(ring.getFirst(), bend, bentNormal, pose, buffer, packedLight, packedOverlay, colour);
				emit(ring.get(i), bend, bentNormal, pose, buffer, packedLight, packedOverlay, colour);
				emit(ring.get(i + 1), bend, bentNormal, pose, buffer, packedLight, packedOverlay, colour);
				emit(ring.get(i + 1), bend, bentNormal, pose, buffer, packedLight, packedOverlay, colour);
			}
		}
	}

	private static void emit(Vertex vertex, float bend, Vector3f normal, PoseStack.Pose pose,
		VertexConsumer buffer, int packedLight, int packedOverlay, int colour)
	{
		Vertex point = bend == 0 ? vertex : rotate(vertex, bend);
		// Positions are converted from pixels back to model units before the pose transform.
		Vector3f pos = pose.pose().transformPosition(point.x() / 16, point.y() / 16, point.z() / 16, new Vector3f());
		buffer.addVertex(pos.x(), pos.y(), pos.z(), colour, point.u(), point.v(),
			packedOverlay, packedLight, normal.x(), normal.y(), normal.z());
	}

	/**
	 * A vertex is recorded when setNormal is called, so this relies on the normal being the last
	 * attribute set for each vertex.
	 */
	private static final class Capture implements VertexConsumer
	{
		final List<Vertex> vertices = new ArrayList<>();
		final List<Vector3f> normals = new ArrayList<>();
		private float x;
		private float y;
		private float z;
		private float u;
		private float v;

		@Override
		public VertexConsumer addVertex(float x, float y, float z)
		{
			// Positions are stored in pixels so they compare directly against BEND_POINT.
			this.x = x * 16;
			this.y = y * 16;
			this.z = z * 16;
			return this;
		}

		@Override
		public VertexConsumer setColor(int red, int green, int blue, int alpha)
		{
			return this;
		}

		@Override
		public VertexConsumer setUv(float u, float v)
		{
			this.u = u;
			this.v = v;
			return this;
		}

		@Override
		public VertexConsumer setUv1(int u, int v)
		{
			return this;
		}

		@Override
		public VertexConsumer setUv2(int u, int v)
		{
			return this;
		}

		@Override
		public VertexConsumer setNormal(float x, float y, float z)
		{
			vertices.add(new Vertex(this.x, this.y, this.z, this.u, this.v));
			normals.add(new Vector3f(x, y, z));
			return this;
		}
	}
}
