// Replacement for the image picker library's callback, under the names the app calls:
// a(File, c) gets the picked file and its source, a(c) a cancelled pick.
package b.a.a;

import java.io.File;

public interface a_2 {
    void a(File file, b_2.c source);

    void a(b_2.c source);
}
