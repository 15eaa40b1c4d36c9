// Stand-in for the UC union ad SDK's ad request and its builder; no ad is ever requested.
package com.ucweb.union.ads;

public class d {

    public static Builder a() {
        return new Builder();
    }

    public static class Builder {

        public Builder a(String slotId) {
            return this;
        }

        public d a() {
            return new d();
        }
    }
}
