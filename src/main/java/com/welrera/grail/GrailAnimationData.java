/*
 * Loads a JSON rig of bones, textured cubes and named keyframed clips, then samples a clip into
 * one transform matrix per bone. read accepts format 1 only and requires each bone's parent index
 * to be lower than its own. That ordering lets matrices build every bone's matrix in a single
 * forward pass from its parent's already computed result. All collections are copied into
 * unmodifiable form, so an instance is read-only after loading.
 */
package com.welrera.grail;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.joml.Matrix4f;
import org.joml.Vector3f;

public final class GrailAnimationData {
    public final List<Bone> bones;
    public final List<Cube> cubes;
    /**
     * Index read from "body" and stored without any range check.
     */
    public final int body;
    /**
     * Keyed by animation name. Each clip's tracks are keyed by bone index, parsed from the JSON
     * key string.
     */
    private final Map<String, Clip> clips;

    public record Bone(String name, int parent, Vector3f origin, Vector3f rotation) {}
    public record Cube(String name, int bone, Vector3f from, Vector3f to, Map<String, float[]> faces) {}
    private record Key(float time, Vector3f value) {}
    private record Track(List<Key> position, List<Key> rotation, List<Key> scale) {}
    private record Clip(float length, boolean loop, Map<Integer, Track> tracks) {}

    private GrailAnimationData(List<Bone> bones, List<Cube> cubes, int body, Map<String, Clip> clips) {
        this.bones = List.copyOf(bones);
        this.cubes = List.copyOf(cubes);
        this.body = body;
        this.clips = Map.copyOf(clips);
    }

    private static Vector3f vector(JsonArray array) {
        return new Vector3f(array.get(0).getAsFloat(), array.get(1).getAsFloat(), array.get(2).getAsFloat());
    }

    /**
     * Each entry is [time, x, y, z], and a missing array gives an empty list, which value replaces
     * with a default. value's binary search needs the times in ascending order, and nothing here
     * sorts them.
     */
    private static List<Key> keys(JsonObject object, String name) {
        if (!object.has(name)) return List.of();
        List<Key> result = new ArrayList<>();
        for (JsonElement element : object.getAsJsonArray(name)) {
            JsonArray array = element.getAsJsonArray();
            result.add(new Key(array.get(0).getAsFloat(), new Vector3f(array.get(1).getAsFloat(), array.get(2).getAsFloat(), array.get(3).getAsFloat())));
        }
        return List.copyOf(result);
    }

    public static GrailAnimationData read(InputStream stream) {
        JsonObject json = JsonParser.parseReader(new InputStreamReader(stream, StandardCharsets.UTF_8)).getAsJsonObject();
        // Only format 1 is accepted.
        if (json.get("format").getAsInt() != 1) throw new IllegalArgumentException("Unsupported Grail animation format");
        List<Bone> bones = new ArrayList<>();
        List<Cube> cubes = new ArrayList<>();
        Map<String, Clip> clips = new HashMap<>();
        for (JsonElement element : json.getAsJsonArray("bones")) {
            JsonObject object = element.getAsJsonObject();
            int parent = object.get("parent").getAsInt();
            // The parent must be lower than the index this bone is about to get, so the first bone
            // needs a negative parent. Any negative value passes this check and is treated as a
            // root in matrices.
            if (parent >= bones.size()) throw new IllegalArgumentException("Grail bone parents must precede children");
            bones.add(new Bone(object.get("name").getAsString(), parent,
                    vector(object.getAsJsonArray("origin")), vector(object.getAsJsonArray("rotation"))));
        }
        for (JsonElement element : json.getAsJsonArray("elements")) {
            JsonObject object = element.getAsJsonObject();
            Map<String, float[]> faces = new HashMap<>();
            object.getAsJsonObject("faces").entrySet().forEach(face -> {
                JsonArray a = face.getValue().getAsJsonArray();
                faces.put(face.getKey(), new float[]{a.get(0).getAsFloat(), a.get(1).getAsFloat(),
                        a.get(2).getAsFloat(), a.get(3).getAsFloat()});
            });
            // The cube's bone index is stored as given and is not checked against the bone list.
            cubes.add(new Cube(object.get("name").getAsString(), object.get("bone").getAsInt(),
                    vector(object.getAsJsonArray("from")), vector(object.getAsJsonArray("to")), Map.copyOf(faces)));
        }
        json.getAsJsonObject("animations").entrySet().forEach(entry -> {
            JsonObject animation = entry.getValue().getAsJsonObject();
            Map<Integer, Track> tracks = new HashMap<>();
            animation.getAsJsonObject("tracks").entrySet().forEach(track -> {
                JsonObject object = track.getValue().getAsJsonObject();
                // A track key that is not an integer throws NumberFormatException.
                tracks.put(Integer.parseInt(track.getKey()), new Track(
                        keys(object, "position"), keys(object, "rotation"), keys(object, "scale")));
            });
            clips.put(entry.getKey(), new Clip(animation.get("length").getAsFloat(),
                    animation.get("loop").getAsBoolean(), Map.copyOf(tracks)));
        });
        return new GrailAnimationData(bones, cubes, json.get("body").getAsInt(), clips);
    }

    /**
     * Clamps to the first key before its time and to the last key after its time. Otherwise it
     * binary-searches for the first key at or after the given time and interpolates from the key
     * before it. Example: keys (0, 0) and (2, 10) at time 0.5 give low=1, fraction 0.25, value
     * 2.5. It returns a fresh vector so callers can change it.
     */
    private static Vector3f value(List<Key> keys, float time, float defaultValue) {
        if (keys.isEmpty()) return new Vector3f(defaultValue);
        if (time <= keys.getFirst().time) return new Vector3f(keys.getFirst().value);
        int low = 0;
        int high = keys.size() - 1;
        while (low < high) {
            int middle = (low + high) / 2;
            if (keys.get(middle).time < time) low = middle + 1;
            else high = middle;
        }
        Key next = keys.get(low);
        // The preceding key's time is strictly below the given time and the found key's is not, so
        // the divisor below is never zero. An exact key time gives fraction 1.
        if (low == 0 || time >= keys.getLast().time) return new Vector3f(next.value);
        Key previous = keys.get(low - 1);
        return new Vector3f(previous.value).lerp(next.value, (time - previous.time) / (next.time - previous.time));
    }

    public Matrix4f[] matrices(String clipName, float time) {
        Clip clip = clips.get(clipName);
        if (clip == null) throw new IllegalArgumentException("Unknown Grail clip: " + clipName);
        // A looping clip wraps: length 2 and time 5 sample at 1. A clip that does not loop clamps
        // to [0, length]. Negative times become 0 in both cases.
        time = clip.loop ? Math.max(0, time) % clip.length : Math.max(0, Math.min(time, clip.length));
        Matrix4f[] result = new Matrix4f[bones.size()];
        for (int i = 0; i < bones.size(); i++) {
            Bone bone = bones.get(i);
            // A bone with no track keeps its rest pose: zero offset, only its rest rotation, and
            // unit scale.
            Track track = clip.tracks.get(i);
            Vector3f pos = track == null ? new Vector3f() : value(track.position, time, 0.0F);
            Vector3f rot = track == null ? new Vector3f() : value(track.rotation, time, 0.0F);
            Vector3f scale = track == null ? new Vector3f(1.0F) : value(track.scale, time, 1.0F);
            // Animated and rest rotations are added in degrees and then converted to radians, so
            // 90 becomes π/2.
            rot.add(bone.rotation).mul((float) (Math.PI / 180.0));
            // Scales and rotates about the bone origin and then applies the animated offset. For a
            // point this means: subtract the origin, scale, rotate XYZ, add the origin, add the
            // position.
            Matrix4f local = new Matrix4f().translation(pos).translate(bone.origin)
                    .rotateXYZ(rot.x, rot.y, rot.z).scale(scale).translate(-bone.origin.x, -bone.origin.y, -bone.origin.z);
            // The parent's matrix already exists because its index is lower. It is copied because
            // mul changes the receiver, and the parent result must stay intact for its other
            // children.
            result[i] = bone.parent < 0 ? local : new Matrix4f(result[bone.parent]).mul(local);
        }
        return result;
    }
}
