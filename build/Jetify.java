/*
 * Rewrites the archives named on the command line with the jetifier: it loads the default config,
 * merges one extra type mapping into it, builds a processor from the result and hands it all input
 * and output pairs in one transform call. The processor sees the extra mapping only through the
 * config it is created with, so the merge has to come first.
 */
import com.android.tools.build.jetifier.core.config.Config;
import com.android.tools.build.jetifier.core.config.ConfigParser;
import com.android.tools.build.jetifier.core.type.JavaType;
import com.android.tools.build.jetifier.core.type.TypesMap;
import com.android.tools.build.jetifier.processor.FileMapping;
import com.android.tools.build.jetifier.processor.Processor;

import java.io.File;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Build step (run by build/android.sh): rewrites libraries made for the support library
 * (android.support.*) to androidx with Google's jetifier. Arguments: pairs of input and output
 * archive. recyclerview-multiselect puts its own RebindReportingHolder into the support
 * RecyclerView's package to reach its package-private members, so that class moves along into
 * androidx's RecyclerView package; types with no androidx twin are left as they are (fallback).
 */
public class Jetify {
    public static void main(String[] args) {
        Config config = ConfigParser.INSTANCE.loadDefaultConfig();
        TypesMap extra = new TypesMap(Map.of(
                new JavaType("android/support/v7/widget/RebindReportingHolder"),
                new JavaType("androidx/recyclerview/widget/RebindReportingHolder")));
        config = config.setNewMap(config.getTypesMap().mergeWith(extra));
        Processor processor = Processor.Companion.createProcessor3(config, false, false, true, false, false, null);
        Set<FileMapping> files = new HashSet<>();
        // Arguments are taken two at a time; an odd last one has no partner and is skipped, so
        // five arguments give two mappings.
        for (int i = 0; i + 1 < args.length; i += 2) {
            files.add(new FileMapping(new File(args[i]), new File(args[i + 1])));
        }
        processor.transform2(files, true, false);
    }
}
