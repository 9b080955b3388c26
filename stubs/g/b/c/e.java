package g.b.c;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Stand-in name for androidx.appcompat.app.AppCompatActivity, as the code extends it (g.b.c.e).
 * No behaviour of its own.
 */
public class e extends AppCompatActivity {
}
