/*
 * The login request body: a flat set of top-level fields, one nested block of advertising ids and
 * one large device block. It holds data only, with no logic and no annotations that rename the
 * fields. Every primitive field not filled in is sent as 0 or false, while object fields stay
 * null.
 */
package request;

import java.util.List;
import java.util.Map;

import net.RequestData;

/** The login request to the game server (SessionController.reportSession fills it; sent as its JSON). */
public class SessionRequest extends RequestData {

    public long a;
    public String b;
    public AdIds c;
    public boolean h;
    public String i;
    public int j;
    public int k;
    public String l;
    public String m;
    public String n;
    public DeviceInfo o;

    /** The advertising ids: Google's, the Android id, Adjust's. */
    public static class AdIds {
        public String a;
        public String b;
        public String c;
    }

    /** The device block. */
    public static class DeviceInfo {
        public int a;
        public String b;
        public String c;
        public String d;
        public int e;
        public String f;
        public String g;
        public String h;
        public String i;
        /**
         * A list field that is never assigned stays null rather than empty.
         */
        public List<String> j;
        public int k;
        public String l;
        public String m;
        public String n;
        public String o;
        /**
         * The map field also stays null unless it is assigned.
         */
        public Map<String, Integer> p;
        public String q;
        public int r;
        public String s;
        public String t;
        public String u;
        /**
         * This is the only boxed number here, so it can be null where the primitive fields cannot.
         */
        public Float v;
        public String w;
        public int x;
        public long y;
        public String z;
        public String A;
        public String B;
        public String C;
        public String D;
        public String E;
        public String F;
        public String G;
        public String H;
        public String I;
        public long J;
        public int K;
        public float L;
        public boolean M;
        public float N;
        public boolean O;
        public String P;
        public int Q;
        public long R;
        public String S;
        public long T;
        public long U;
        public String V;
        public String W;
        public float X;
        public long Y;
        public String Z;
        public boolean a0;
        public boolean b0;
        public String c0;
        public int d0;
        public String e0;
        public String f0;
        public String g0;
        public String h0;
        public boolean i0;
        public long j0;
        public String k0;
        public String l0;
        public String m0;
        public boolean n0;
    }
}
