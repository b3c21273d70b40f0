package app.notifications;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.util.ArrayList;

/**
 * Hashes every turn icon, then stores the hash list and the setup flag, and reports completion.
 */
final class PreloadBlock extends i.j.b.g_2 implements i.j.a.b {
    @Override
    public Object a(Object arg) {
        this.loadIcons((l.a.a.a) arg);
        return i.f_2.a;
    }

    public final void loadIcons(l.a.a.a<TurnIcons.Companion> receiver) {
        final ArrayList hashes = new ArrayList();
        ImageHash imageHash = new ImageHash();
        Integer[] iconIds = TurnIcons.Companion.iconIdsOf(TurnIcons.Companion);

        for (Integer iconId : iconIds) {
            int iconRes = iconId;
            // decodeResource returns null for a resource it cannot decode. createScaledBitmap then
            // throws, so every id must be a bitmap resource.
            Bitmap bitmap = BitmapFactory.decodeResource(this.context.getResources(), iconRes);
            bitmap = Bitmap.createScaledBitmap(bitmap, 126, 126, false);
            String hash = String.valueOf(imageHash.hash(bitmap));
            // Duplicate hashes are kept, so the list always has one entry per icon, in icon order.
            hashes.add(hash);
            h.a.a.b(hash, iconRes);
        }
        class PreloadDone extends i.j.b.g_2 implements i.j.a.b {
            PreloadDone() {
                super(1);
            }

            @Override
            public Object a(Object arg) {
                this.finishSetup((TurnIcons.Companion) arg);
                return i.f_2.a;
            }

            public final void finishSetup(TurnIcons.Companion it) {
                // The list is written before DONE_FIRST_SETUP is set, and onDone comes last.
                ListPrefs.Companion.putStringList("RES_ARRAY", hashes);
                h.a.a.b("DONE_FIRST_SETUP", true);
                if (PreloadBlock.this.callback != null) {
                   PreloadBlock.this.callback.onDone();
                }
            }
        }

        l.a.a.b.a(receiver, new PreloadDone());
    }

    PreloadBlock(Context context, Callback callback) {
        super(1);
        this.context = context;
        this.callback = callback;
    }

    final Context context;
    final Callback callback;
}
