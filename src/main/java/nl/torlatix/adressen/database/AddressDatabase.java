package nl.torlatix.adressen.database;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteDatabase;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import nl.torlatix.adressen.dao.AddressBookDao;
import nl.torlatix.adressen.dao.AddressDao;
import nl.torlatix.adressen.dao.TagDao;
import nl.torlatix.adressen.helper.OldAddressImporter;
import nl.torlatix.adressen.model.Address;
import nl.torlatix.adressen.model.AddressBook;
import nl.torlatix.adressen.model.Tag;

/**
 * The app's Room database, one instance per process. When it is created for the first time, the
 * old adress.db is copied over in the background.
 */
@Database(entities = {Address.class, Tag.class, AddressBook.class}, version = 1, exportSchema = false)
public abstract class AddressDatabase extends RoomDatabase {
    private static final String DATABASE_NAME = "adressen.db";
    private static volatile AddressDatabase instance;
    private static Context applicationContext;
    /**
     * One thread, so the first copy and a later "migrate remaining data" never overlap.
     */
    private static final Executor migrationExecutor = Executors.newSingleThreadExecutor();

    public abstract AddressDao addressDao();

    public abstract TagDao tagDao();

    public abstract AddressBookDao addressBookDao();

    public static synchronized AddressDatabase getInstance(Context context) {
        if (instance == null) {
            applicationContext = context.getApplicationContext();
            instance = Room.databaseBuilder(applicationContext, AddressDatabase.class, DATABASE_NAME)
                    .addCallback(new Callback() {
                        @Override
                        public void onCreate(@NonNull SupportSQLiteDatabase db) {
                            super.onCreate(db);
                            migrationExecutor.execute(new Runnable() {
                                @Override
                                public void run() {
                                    migrateAllData();
                                }
                            });
                        }
                    })
                    .build();
        }
        return instance;
    }

    /**
     * Copies the tags, the address book and all addresses of the old database.
     */
    private static void migrateAllData() {
        AddressDatabase database = getInstance(applicationContext);
        OldAddressImporter importer = new OldAddressImporter(applicationContext);
        importer.open();
        try {
            importer.migrateAllTags(database.tagDao());
            importer.migrateAllAddresses(database.addressBookDao(), database.addressDao());
        } finally {
            importer.close();
        }
    }

    /**
     * Copies the old addresses and tags that are not copied yet, then shows the message with the
     * number of addresses copied.
     *
     * @param message text with one %d for that number
     */
    public static void migrateRemainingData(final String message) {
        migrationExecutor.execute(new Runnable() {
            @Override
            public void run() {
                AddressDatabase database = getInstance(applicationContext);
                OldAddressImporter importer = new OldAddressImporter(applicationContext);
                importer.open();
                final int count;
                try {
                    importer.migrateRemainingTags(database.tagDao());
                    count = importer.migrateRemainingAddresses(database.addressBookDao(), database.addressDao());
                } finally {
                    importer.close();
                }
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(applicationContext, String.format(message, count), Toast.LENGTH_LONG).show();
                    }
                });
            }
        });
    }
}
