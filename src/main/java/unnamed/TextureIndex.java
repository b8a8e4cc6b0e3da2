package unnamed;

/** The textures that a tile's shader draws with. */
public enum TextureIndex {
    TEXT_INDEX_COLOR,
    TEXT_INDEX_DEPTH,
    TEXT_INDEX_MASK_Z,
    TEXT_INDEX_PATCH_COLOR_Z,
    TEXT_INDEX_PATCH_DEPTH_Z
}
