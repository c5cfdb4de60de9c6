// Stand-in for net.minecraft.nbt.CompoundTag: named tag map
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class CompoundTag implements Tag {
    /**
     * Keeps insertion order, so write and toString follow it; the game stores compounds in a hash
     * map with no set order.
     */
    private final Map<String, Tag> tags = new LinkedHashMap<>();

    public Set<String> m_128431_() { // getAllKeys
        return tags.keySet();
    }

    public int size() {
        return tags.size();
    }

    public boolean m_128456_() { // isEmpty
        return tags.isEmpty();
    }

    public Tag m_128365_(String key, Tag tag) { // put
        // A null tag is stored as given here; the game throws IllegalArgumentException for it.
        return tags.put(key, tag);
    }

    public Tag m_128423_(String key) { // get
        return tags.get(key);
    }

    public void m_128473_(String key) { // remove
        tags.remove(key);
    }

    public byte m_128435_(String key) { // getTagType
        Tag t = tags.get(key);
        return t == null ? 0 : t.getId();
    }

    public boolean m_128441_(String key) { // contains
        return tags.containsKey(key);
    }

    public boolean m_128425_(String key, int type) { // contains
        byte id = m_128435_(key);
        return id == type || (type == TAG_ANY_NUMERIC && id >= TAG_BYTE && id <= TAG_DOUBLE);
    }

    public void putByte(String key, byte v) {
        tags.put(key, ByteTag.valueOf(v));
    }

    public void putShort(String key, short v) {
        tags.put(key, ShortTag.valueOf(v));
    }

    public void m_128405_(String key, int v) { // putInt
        tags.put(key, IntTag.valueOf(v));
    }

    public void m_128356_(String key, long v) { // putLong
        tags.put(key, LongTag.m_128882_(v));
    }

    public void m_128350_(String key, float v) { // putFloat
        tags.put(key, FloatTag.valueOf(v));
    }

    public void m_128347_(String key, double v) { // putDouble
        tags.put(key, DoubleTag.m_128500_(v));
    }

    public void m_128379_(String key, boolean v) { // putBoolean
        tags.put(key, ByteTag.valueOf((byte) (v ? 1 : 0)));
    }

    public void m_128359_(String key, String v) { // putString
        tags.put(key, StringTag.valueOf(v));
    }

    public void m_128362_(String key, UUID id) { // putUUID
        tags.put(key, new IntArrayTag(new int[]{(int) (id.getMostSignificantBits() >> 32), (int) id.getMostSignificantBits(),
            (int) (id.getLeastSignificantBits() >> 32), (int) id.getLeastSignificantBits()}));
    }

    public void m_128385_(String key, int[] v) { // putIntArray
        tags.put(key, new IntArrayTag(v));
    }

    public void putLongArray(String key, long[] v) {
        tags.put(key, new LongArrayTag(v));
    }

    private NumericTag number(String key) {
        return tags.get(key) instanceof NumericTag n ? n : null;
    }

    public byte getByte(String key) {
        NumericTag n = number(key);
        return n == null ? 0 : n.getAsByte();
    }

    public short getShort(String key) {
        NumericTag n = number(key);
        return n == null ? 0 : n.getAsShort();
    }

    public int m_128451_(String key) { // getInt
        NumericTag n = number(key);
        return n == null ? 0 : n.getAsInt();
    }

    public long m_128454_(String key) { // getLong
        NumericTag n = number(key);
        return n == null ? 0L : n.m_7046_();
    }

    public float m_128457_(String key) { // getFloat
        NumericTag n = number(key);
        return n == null ? 0F : n.getAsFloat();
    }

    public double m_128459_(String key) { // getDouble
        NumericTag n = number(key);
        return n == null ? 0D : n.getAsDouble();
    }

    public boolean m_128471_(String key) { // getBoolean
        return getByte(key) != 0;
    }

    public String m_128461_(String key) { // getString
        return tags.get(key) instanceof StringTag s ? s.getAsString() : "";
    }

    public boolean m_128403_(String key) { // hasUUID
        return tags.get(key) instanceof IntArrayTag a && a.size() == 4;
    }

    public UUID m_128342_(String key) { // getUUID
        // A tag of another type fails here with ClassCastException, and an array shorter than four
        // fails with an index error, while a longer one uses its first four ints; the game throws
        // IllegalArgumentException unless it finds a four-int array.
        int[] a = ((IntArrayTag) tags.get(key)).getAsArray();
        return new UUID((long) a[0] << 32 | (a[1] & 0xFFFFFFFFL), (long) a[2] << 32 | (a[3] & 0xFFFFFFFFL));
    }

    public int[] m_128465_(String key) { // getIntArray
        return tags.get(key) instanceof IntArrayTag a ? a.getAsArray() : new int[0];
    }

    public long[] m_128467_(String key) { // getLongArray
        return tags.get(key) instanceof LongArrayTag a ? a.getAsArray() : new long[0];
    }

    public byte[] getByteArray(String key) {
        return tags.get(key) instanceof ByteArrayTag a ? a.getAsArray() : new byte[0];
    }

    public CompoundTag m_128469_(String key) { // getCompound
        return tags.get(key) instanceof CompoundTag c ? c : new CompoundTag();
    }

    public ListTag m_128437_(String key, int type) { // getList
        if (tags.get(key) instanceof ListTag l && (l.isEmpty() || l.getElementType() == type)) return l;
        return new ListTag();
    }

    public CompoundTag m_128391_(CompoundTag other) { // merge
        for (Map.Entry<String, Tag> e : other.tags.entrySet()) {
            Tag mine = tags.get(e.getKey());
            if (e.getValue() instanceof CompoundTag oc && mine instanceof CompoundTag mc) mc.m_128391_(oc);
            else tags.put(e.getKey(), e.getValue().m_6426_());
        }
        return this;
    }

    @Override
    public byte getId() {
        return TAG_COMPOUND;
    }

    @Override
    public CompoundTag m_6426_() { // copy
        CompoundTag copy = new CompoundTag();
        tags.forEach((k, v) -> copy.tags.put(k, v.m_6426_()));
        return copy;
    }

    @Override
    public void write(DataOutput out) throws IOException {
        for (Map.Entry<String, Tag> e : tags.entrySet()) {
            out.writeByte(e.getValue().getId());
            out.writeUTF(e.getKey());
            e.getValue().write(out);
        }
        out.writeByte(TAG_END);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CompoundTag c && c.tags.equals(tags);
    }

    @Override
    public int hashCode() {
        return tags.hashCode();
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("{");
        // Keys are printed bare and values by their own toString, while the game's SNBT text
        // quotes keys that need it.
        tags.forEach((k, v) -> sb.append(sb.length() > 1 ? "," : "").append(k).append(':').append(v));
        return sb.append('}').toString();
    }
}
