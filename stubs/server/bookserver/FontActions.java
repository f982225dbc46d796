/*
 * Stand-in for the reader app's book server, written for local runs and tests; it is not the
 * real server. The reading fonts' files.
 */
package bookserver;

import bookserver.BookServer.Reply;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Font/&lt;commodityId&gt;.ttf: every font the store sells is served as a copy of a TrueType font
 * this machine has (DejaVu Sans where it is installed, else the first one found).
 */
class FontActions {

    private static final File FONTS = new File("/usr/share/fonts");

    void register(BookServer s) {
        s.route("Font/*", r -> {
            File font = machineFont(new File(FONTS, "truetype/dejavu/DejaVuSans.ttf"));
            return font == null
                    ? new Reply(404, "text/plain; charset=utf-8", "no font on this machine".getBytes(StandardCharsets.UTF_8))
                    : new Reply(200, "font/ttf", Files.readAllBytes(font.toPath()));
        });
    }

    private static File machineFont(File preferred) throws IOException {
        if (preferred.isFile()) {
            return preferred;
        }
        try (java.util.stream.Stream<java.nio.file.Path> all = Files.walk(FONTS.toPath())) {
            return all.map(java.nio.file.Path::toFile).filter(f -> f.getName().endsWith(".ttf")).findFirst().orElse(null);
        }
    }
}
