package sdk.common.util.convert;

import java.util.ArrayList;
import java.util.List;

public class CommonUtil {
    private CommonUtil() {
    }

    /** A copy of the engine's list; null stays null. */
    public static List<String> toList(List<String> list) {
        return list == null ? null : new ArrayList<>(list);
    }
}
