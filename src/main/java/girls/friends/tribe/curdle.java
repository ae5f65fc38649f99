/*
 * Detail screen for one mod received in the intent extra "mod". It shows the title, description
 * and asset image, and toggles the mod's favourite in the database. Installing takes two taps on
 * khlj_Install, and the button's label alone decides which step runs. The first tap checks storage
 * permission and copies the mod file from assets into the public Downloads folder, and after a
 * successful copy a two-second timer relabels the button "install". The next tap opens that file
 * in the app named by MINECRAFT_PACKAGE, or the store page if that app is missing.
 */
package girls.friends.tribe;

import android.Manifest;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.squareup.picasso.Picasso;

import girls.friend.tribe.R;
import girls.friends.tribe.data.KHLJ_ModsDbHelper;
import girls.friends.tribe.other.KHLJ_ModModel;
import girls.friends.tribe.other.KHLJ_ModUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class curdle extends AppCompatActivity {
    /**
     * Matched in onRequestPermissionsResult to recognise this screen's permission request.
     */
    static final int KHLJ_PERM_RQST_CODE = 7878;
    /**
     * Stays null when the extra is missing or unreadable; the title, text and image are then not
     * filled.
     */
    KHLJ_ModModel khlj_mModel = null;
    TextView khlj_Title;
    TextView khlj_Desc;
    ImageView khlj_Image;
    ImageView favButton;
    ImageView khlj_Back;
    TextView khlj_Install;
    /**
     * Package whose presence is checked and whose main activity receives the copied file.
     */
    String MINECRAFT_PACKAGE = "com.mojang.minecraftpe";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.khlj_act_details);
        try {
            getSupportActionBar().hide();
        } catch (Exception ignored) {
        }

        khlj_Title = findViewById(R.id.khlj_title);
        khlj_Desc = findViewById(R.id.khlj_desc);
        khlj_Image = findViewById(R.id.khlj_image);
        favButton = findViewById(R.id.khlj_fav);
        khlj_Back = findViewById(R.id.khlj_back);
        khlj_Install = findViewById(R.id.khlj_install);

        try {
            // The key matches the one MainActivity.khlj_showDet uses.
            khlj_mModel = getIntent().getParcelableExtra("mod");
        } catch (Exception ignored) {
        }

        if (khlj_mModel != null) {
            khlj_Title.setText(khlj_mModel.getTitle());
            khlj_Desc.setText(khlj_mModel.getDescription());
            Picasso
                    .get()
                    .load(KHLJ_ModUtils.KHLJ_ASSETS_IMAGE_PATH + khlj_mModel.getImagePath())
                    .into(khlj_Image);
            // The icon follows the model's flag, which KHLJ_FrgAll set from the database just
            // before launch.
            updateFavButton();
        }

        khlj_Back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // first tap copies the mod file, the next one (labelled "install") opens it in the game
        khlj_Install.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Matches because khlj_strtTimer sets exactly R.string.install as the label after
                // a copy.
                String installString = getResources().getString(R.string.install);
                if (khlj_Install.getText().toString().equals(installString)) {
                    khlj_imprtToMcpe();
                } else {
                    khlj_imprtMod();
                }
            }
        });

        favButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KHLJ_ModsDbHelper dbHelper = KHLJ_ModsDbHelper.getInstance(curdle.this);
                // Decides from the database at tap time, then updates the model's flag to match so
                // updateFavButton shows the new state.
                ArrayList<KHLJ_ModModel> favorites = dbHelper.khlj_getListFavs();
                if (KHLJ_ModUtils.khlj_isFavMds(favorites, khlj_mModel.getTitle())) {
                    dbHelper.khlj_remModFromFavs(khlj_mModel.getTitle());
                    khlj_mModel.setFavorite(0);
                } else {
                    dbHelper.khlj_addModToFavs(khlj_mModel.getTitle());
                    khlj_mModel.setFavorite(1);
                }
                updateFavButton();
            }
        });
    }

    void updateFavButton() {
        // 1 shows the active star; any other value shows the inactive one.
        if (khlj_mModel.getFavorite() == 1) {
            favButton.setImageResource(R.drawable.khlj_fav_active);
        } else {
            favButton.setImageResource(R.drawable.khlj_fav_inactive);
        }
    }

    void khlj_imprtMod() {
        // Without permission this only asks for it; nothing is copied until the next tap.
        if (!khlj_permSts()) {
            ActivityCompat.requestPermissions(
                    this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    KHLJ_PERM_RQST_CODE);
        } else {
            // Disabled so extra taps cannot start another copy while the label reads downloading.
            khlj_Install.setEnabled(false);
            khlj_Install.setText(R.string.downloading);
            // khlj_saveFile runs on this thread, so it ends before the timer can fire. The label
            // becomes "install" after two seconds once the copy succeeded; a failed copy offers
            // the download again.
            if (khlj_saveFile()) {
                khlj_strtTimer();
            } else {
                khlj_Install.setText(R.string.download);
                khlj_Install.setEnabled(true);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        switch (requestCode) {
            case KHLJ_PERM_RQST_CODE:
                // nothing is started here; the user taps the button again
                break;
        }
    }

    /**
     * Also false when the check throws.
     */
    protected boolean khlj_permSts() {
        boolean granted = false;
        try {
            int permissionCheck = ContextCompat.checkSelfPermission(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
                granted = true;
            }
        } catch (Exception ignored) {
        }
        return granted;
    }

    private boolean khlj_mcpeExist() {
        boolean answer = false;
        PackageManager packageManager = getPackageManager();
        try {
            // getPackageInfo throws when the package is not installed, which leaves the answer
            // false.
            packageManager.getPackageInfo(MINECRAFT_PACKAGE, 0);
            answer = true;
        } catch (Exception ignored) {
        }
        return answer;
    }

    private void openMcpeStore() {
        try {
            // Tries the store app's market: link first and falls back to the web store page when
            // no app handles it.
            startActivity(
                    new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=" + MINECRAFT_PACKAGE))
            );
        } catch (Exception anfe) {
            startActivity(
                    new Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=" + MINECRAFT_PACKAGE)
                    )
            );
        }
    }

    /**
     * Deletes any earlier copy, makes sure the Downloads folder exists, and copies the asset into
     * it in 1 KB chunks. Returns true only when the whole copy finishes; a missing asset or a
     * write error gives false.
     */
    private boolean khlj_saveFile() {
        try {
            String filePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/" + khlj_mModel.getFilePath();
            File fileTmp = new File(filePath);
            // The delete result is not checked; the FileOutputStream below overwrites an existing
            // file anyway.
            fileTmp.delete();
        } catch (Exception e) {
            e.printStackTrace();
        }
        File destFolder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath());
        try {
            if (!destFolder.exists()) {
                destFolder.mkdirs();
            }
            // Reads from the same assets folder as the images, by the name from getFilePath.
            InputStream in = getAssets().open("numb358beb/" + khlj_mModel.getFilePath());
            // Both streams close even when opening or writing the file throws.
            try (in; OutputStream out = new FileOutputStream(new File(destFolder, khlj_mModel.getFilePath()))) {
                byte[] buffer = new byte[1024];
                int read;
                // Reads until read returns -1: a 2500-byte file is written as 1024, 1024 and 452
                // bytes.
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
                out.flush();
                return true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached after any exception, so khlj_imprtMod offers the download again.
        return false;
    }

    private void khlj_strtTimer() {
        // Total and interval are both 2000 ms, so only onFinish does work, running on the thread
        // that started the timer.
        new CountDownTimer(2000, 2000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                try {
                    khlj_Install.setText(R.string.install);
                    khlj_Install.setEnabled(true);
                } catch (Exception ignored) {
                }
            }
        }.start();
    }

    private void khlj_imprtToMcpe() {
        // With the app missing, the store is opened and nothing is sent.
        if (!khlj_mcpeExist()) {
            openMcpeStore();
            return;
        }
        try {
            String filePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/" + khlj_mModel.getFilePath();
            File file = new File(filePath);
            // Nothing happens when the file is absent, for example before any copy.
            if (file.exists()) {
                Intent openIntent;
                if (Build.VERSION.SDK_INT >= 24) {
                    openIntent = new Intent(Intent.ACTION_VIEW, FileProvider.getUriForFile(this, getPackageName() + ".provider", file));
                    openIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                } else {
                    openIntent = new Intent(Intent.ACTION_VIEW);
                    openIntent.setData(Uri.fromFile(file));
                }
                // An explicit component sends the file straight to that app's main activity rather
                // than letting the system choose.
                openIntent.setComponent(
                        new ComponentName(
                                MINECRAFT_PACKAGE,
                                "com.mojang.minecraftpe.MainActivity"
                        )
                );
                startActivity(openIntent);
            }
        } catch (Exception ignored) {
        }
    }
}
