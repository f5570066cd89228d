package com.renrinix.engine3d;

/**
 * Class that contains the resources used by the engine3d module.
 */
public final class R {

    public static final class raw {
        public static final int texture_fragment_shader = 2131820592;
        public static final int texture_vertex_shader = 2131820593;
    }

    private R() {
    }

}
