/*
 * Plays the bundled clips passed in by the launching screen one at a time. The user can step
 * through them, toggle bookmarks, change the volume, and copy the current clip to external storage
 * to set it as ringtone, notification sound, alarm or contact ringtone, or open it in the audio
 * editor. onCreate applies the saved theme and locale, then initialize reads the position, list
 * and ad data from the intent and starts playback through playCurrent. The set-as flow runs in
 * order: storage permission, write-settings access, the type dialog, then saveRingtone, with the
 * contact choice going on through contacts permission and the picker. Bookmark and played changes
 * go to the database, are tracked in playbackStates and changedPositions, and are returned to the
 * caller from onBackPressed.
 */
package com.music.ringtones.activities

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.BroadcastReceiver
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.media.MediaPlayer
import android.media.RingtoneManager
import android.net.ConnectivityManager
import android.net.Network
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.Message
import android.provider.ContactsContract
import android.provider.MediaStore
import android.provider.Settings
import android.support.v4.app.ActivityCompat
import android.support.v4.content.ContextCompat
import android.support.v7.app.ActionBar
import android.support.v7.app.AppCompatActivity
import android.telephony.TelephonyManager
import android.view.Gravity
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import android.widget.Toast

import com.crashlytics.android.Crashlytics
import com.evredor.AudioEditActivity
import com.english.ringtone.free.download.R
import com.google.firebase.analytics.FirebaseAnalytics
import com.music.ringtones.functions.SeekbarCustom.VerticalSeekBar
import com.music.ringtones.functions.ads.AdConstants
import com.music.ringtones.functions.ads.AdConstants.AdLoadMode
import com.music.ringtones.functions.ads.AdSpec
import com.music.ringtones.functions.ads.AdViewState
import com.music.ringtones.functions.ads2.AdRectangleLoader
import com.music.ringtones.functions.ads2.NativeAdRenderer
import com.music.ringtones.functions.database.BookmarkColumns
import com.music.ringtones.functions.database.DatabaseManager
import com.music.ringtones.functions.ui.RingtoneTypeDialog
import com.music.ringtones.items.model.ListItem
import com.music.ringtones.items.model.BookmarkState
import com.music.ringtones.items.model.RingtoneItem
import com.music.ringtones.items.helper.CountryDialCodes
import com.music.ringtones.items.helper.MyApplication
import io.fabric.sdk.android.Fabric
import settings.AppSettings

import java.io.BufferedInputStream
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Locale
import java.util.concurrent.atomic.AtomicReference

class ActivityPlay : AppCompatActivity(), MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener {

    private var playButtonIcon: ImageView? = null
    private var placeholderImage: ImageView? = null
    private var adLayout: FrameLayout? = null
    private var bookmarkMenuItem: MenuItem? = null
    private var seekBar: SeekBar? = null
    /**
     * Items received from the launching intent; currentIndex points into this list, and
     * playbackStates holds one entry per item in the same order.
     */
    private var songList: ArrayList<RingtoneItem>? = null
    private var currentIndex: Int = 0
    private var mediaPlayer: MediaPlayer? = null
    private var currentTimeView: TextView? = null
    private var totalTimeView: TextView? = null
    /**
     * Set by onPause when it paused a playing clip, so onResume restarts it; cleared again once
     * used.
     */
    private var resumeOnResume: Boolean = false
    /**
     * Path and title of the copy made for the contact choice, kept across the permission request
     * and the contact picker so setContactRingtone can read them when the result arrives.
     */
    private var pickedFilePath: String = ""
    private var pickedTitle: CharSequence = ""
    private var trimStartOffset: Int = 0
    /**
     * Used both as the asset folder the clips are read from and as the folder created under
     * external storage for the copies.
     */
    private val saveFolder: String = "files"
    private val playbackStates: ArrayList<BookmarkState> = ArrayList()
    /**
     * Indexes into playbackStates changed by bookmark or played updates, each listed once; sent
     * back with the states in onBackPressed.
     */
    private var changedPositions: ArrayList<Int> = ArrayList()
    private var selectedPositions: ArrayList<Int> = ArrayList()
    private var connectivityManager: ConnectivityManager? = null
    /**
     * On API 24 and above, this default-network callback reloads ads on the UI thread whenever a
     * network becomes available. On older versions it is null and connectionReceiver is used
     * instead; onResume registers and onPause unregisters whichever one applies.
     */
    private val networkCallback: ConnectivityManager.NetworkCallback? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) {
                super.onAvailable(network)
                this@ActivityPlay.runOnUiThread { this@ActivityPlay.reloadAds() }
            }

            override fun onLost(network: Network) {
                super.onLost(network)
            }
        }
    } else {
        null
    }
    /**
     * Connectivity broadcast receiver for versions below API 24; it reloads ads only while ads are
     * enabled.
     */
    private val connectionReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (MyApplication.instance.isAdsEnabled) {
                this@ActivityPlay.runOnUiThread { this@ActivityPlay.reloadAds() }
            }
        }
    }
    /**
     * Progress poller started from onPrepared. Every 300 ms, while the player is playing, it
     * computes the percent played and both formatted times and hands them to updateTimeViews,
     * which posts them to the UI thread.
     */
    private val playbackThread: Thread = Thread(object : Runnable {
        private var stopped = false

        override fun run() {
            while (!stopped) {
                // Any exception from reading the player, for instance while playCurrent is
                // swapping players, is ignored, and the loop tries again on the next tick.
                try {
                    val player = this@ActivityPlay.mediaPlayer
                    if (player != null && player.isPlaying) {
                        // Percent played, matching the 0..100 range the seek listener uses; e.g.
                        // 4500 ms of 18000 ms gives 25. Multiplying before dividing keeps integer
                        // precision.
                        val portion = player.currentPosition * 100 / player.duration
                        val playedTime = player.currentPosition.toLong()
                        val totalTime = player.duration.toLong()
                        this@ActivityPlay.updateTimeViews(portion, this@ActivityPlay.formatTime(playedTime), this@ActivityPlay.formatTime(totalTime))
                    }
                } catch (e: Exception) {
                }
                try {
                    Thread.sleep(300L)
                } catch (e: InterruptedException) {
                    // Interruption is the only way the loop ends; onDestroy interrupts the thread.
                    stopped = true
                }
            }
        }
    })
    private var nightMode: Boolean = false
    private var language: String = ""
    private var regionCode: String = ""
    /**
     * Read when the activity is constructed from the application singleton; the !! throws if no
     * preferences have been set there yet.
     */
    private var preferences: SharedPreferences = MyApplication.instance.preferences!!
    private var titleView: TextView? = null
    /**
     * Decides in onBackPressed between RESULT_OK with the changed states and RESULT_CANCELED; set
     * by bookmark toggles and by first plays.
     */
    private var bookmarkChanged: Boolean = false
    private var adsData: ArrayList<AdSpec>? = null
    private var primaryAd: AdSpec? = null
    private var secondaryAd: AdSpec? = null
    /**
     * Ad slot description built by buildAdRequest and handed to the ad loaders. adLoaded keeps
     * showAds from loading again until buildAdRequest resets it.
     */
    private var adController: ListItem? = null
    private var adLoaded: Boolean = false
    /**
     * writeSettingsRequest and mediaRequest share the value 1, and contactsRequest and
     * pickContactRequest share 2. Permission results and activity results come through different
     * callbacks, so each code is read in its own callback.
     */
    private val storagePermissionRequest: Int = 125
    private val writeSettingsRequest: Int = 1
    private val contactsRequest: Int = 2
    private val mediaRequest: Int = 1
    private val pickContactRequest: Int = 2
    // Indexes of the choices in the ringtone type dialog
    private val typeRingtone: Int = 0
    private val typeNotification: Int = 1
    private val typeAlarm: Int = 2
    private val typeContact: Int = 3
    private val typeEdit: Int = 4
    /**
     * Range of the volume slider; toVolumeFraction divides progress by this value.
     */
    private val maxVolume: Int = 100
    private var analytics: FirebaseAnalytics? = null
    private var bookmarkDb: DatabaseManager? = null

    /**
     * Shows the type chooser. The Handler is created here on the UI thread, so the chosen type
     * reaches saveRingtone on that thread, where it is matched against typeRingtone through
     * typeEdit.
     */
    private fun showRingtoneTypeDialog() {
        // The dialog reports the chosen target type through arg1 of this message
        val message = Message.obtain(object : Handler() {
            override fun handleMessage(response: Message) {
                this@ActivityPlay.saveRingtone(response.arg1)
            }
        })
        RingtoneTypeDialog(this, this.resources, "", message).show()
    }

    /**
     * Flips the current item's bookmark flag and writes it to the database. Only when at least one
     * row was updated does it change the in-memory item, playbackStates, the menu icon and the
     * new_bookmarks counter, and show a toast.
     */
    private fun toggleBookmark() {
        // Only 1 counts as bookmarked, so any other stored value toggles to 1.
        val bookmark = if (songList!![currentIndex].bookmarked == 1) {
            0
        } else {
            1
        }
        val values = ContentValues().apply {
            put(BookmarkColumns.INSTANCE.bookmarkColumn, bookmark)
        }
        // Without a database the result is -1, so none of the updates below run.
        val result = bookmarkDb?.updateRingtone(songList!![currentIndex].id, values) ?: -1
        if (result > 0) {
            // The new_bookmarks counter goes up on add and down on removal, floored at 0; e.g. a
            // stored 0 with a removal gives -1, which is stored as 0.
            var delta = if (bookmark == 1) {
                AppSettings.getInt(preferences, "new_bookmarks", 0) + 1
            } else {
                AppSettings.getInt(preferences, "new_bookmarks", 0) - 1
            }
            if (delta < 0) {
                delta = 0
            }
            MyApplication.instance.preferences!!.edit().putInt("new_bookmarks", delta).apply()
            bookmarkChanged = true
            songList!![currentIndex].setBookmarked(bookmark)
            // Passing -1 for played leaves that field of the state unchanged.
            updateBookmarkState(currentIndex, -1, bookmark)
            val message = if (bookmark == 1) {
                this.resources.getString(R.string.added_to_bookmark)
            } else {
                this.resources.getString(R.string.removed_from_bookmark)
            }
            if (bookmark == 1) {
                AppSettings.logEvent(analytics, "CONTENT_BOOKMARKED", songList!![currentIndex].title)
            }
            updateBookmarkIcon(bookmark)
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * When READ_CONTACTS is missing, requests both contacts permissions, and the picker opens
     * later from onRequestPermissionsResult if the first result is granted. With the permission
     * held it opens the picker at once.
     */
    private fun pickContact() {
        val permissions = ArrayList<String>()
        if (!hasContactPermission()) {
            permissions.add(Manifest.permission.READ_CONTACTS)
            permissions.add(Manifest.permission.WRITE_CONTACTS)
            requestPermissions(permissions, contactsRequest)
        } else {
            startContactPicker()
        }
    }

    private fun startContactPicker() {
        // Picking from phone entries returns a data URI whose row has the NUMBER column that
        // setContactRingtone reads.
        val intent = Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI)
        intent.type = ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE
        startActivityForResult(intent, pickContactRequest)
    }

    private fun hasContactPermission(): Boolean {
        return hasPermission(Manifest.permission.READ_CONTACTS)
    }

    private fun hasStoragePermission(): Boolean {
        return hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    }

    /**
     * From API 23, write-settings access is a special grant read through Settings.System.canWrite;
     * earlier versions check it as an ordinary manifest permission.
     */
    private fun canWriteSettings(): Boolean {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Settings.System.canWrite(this)
        } else {
            ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_SETTINGS) == PackageManager.PERMISSION_GRANTED
        }
    }

    /**
     * Borderless dialog anchored at the top end, holding a vertical slider from 0 to maxVolume
     * that starts at the saved value. Dragging changes the live player volume at once, but the
     * value is saved under volume_key only when the drag ends; playCurrent and the editor read it
     * from there.
     */
    private fun showVolumeDialog() {
        val dialog = Dialog(this)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.volume_control_dialog)
        val window = dialog.window
        if (window != null) {
            window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT)
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            window.setGravity(Gravity.TOP or Gravity.END)
        }
        dialog.setCancelable(true)
        dialog.setCanceledOnTouchOutside(true)
        dialog.show()
        val seekBar = dialog.findViewById<VerticalSeekBar>(R.id.volume_control)
        seekBar.setMax(this.maxVolume)
        seekBar.setProgress(getSavedVolume())
        seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // Only user drags apply, so setting the starting progress above does not touch the
                // player.
                if (fromUser) {
                    val volume = toVolumeFraction(progress)
                    val player = this@ActivityPlay.mediaPlayer
                    player?.setVolume(volume, volume)
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                val progress = seekBar.getProgress()
                MyApplication.instance.preferences!!.edit().putInt("volume_key", progress).apply()
            }
        })
    }

    /**
     * Defaults to 100, full volume, when nothing has been saved.
     */
    private fun getSavedVolume(): Int {
        return MyApplication.instance.preferences!!.getInt("volume_key", 100)
    }

    /**
     * Must run before views are inflated and strings are looked up: the theme and locale are
     * applied to this activity, which is why onCreate calls it even before super.onCreate.
     */
    private fun loadPreferences() {
        this.nightMode = AppSettings.isNightMode(preferences)
        applyTheme()
        this.language = AppSettings.language(preferences)
        this.regionCode = AppSettings.getCountry(preferences)
        setLocale(language)
    }

    private fun applyTheme() {
        setTheme(if (this.nightMode) R.style.DarkNight else R.style.ClearDay)
    }

    /**
     * Maps the file extension to a MIME type, falling back to audio/mpeg; e.g. a path ending in
     * .m4a gives audio/mp4a-latm. Only setContactRingtone uses it; the default-sound setters write
     * audio/mp3.
     */
    private fun getMimeType(filePath: String): String {
        return if (filePath.endsWith(".mp3")) {
            "audio/mp3"
        } else if (filePath.endsWith(".m4a")) {
            "audio/mp4a-latm"
        } else {
            if (filePath.endsWith(".wav")) "audio/wav" else "audio/mpeg"
        }
    }

    /**
     * Records a change for the item at index. A value of -1 for played or bookmark leaves that
     * field as it is. Indexes past the end of playbackStates are ignored, and each index enters
     * changedPositions once however often it changes.
     */
    private fun updateBookmarkState(index: Int, played: Int, bookmark: Int) {
        if (index < playbackStates.size) {
            if (played > -1) {
                playbackStates[index].setPlayed(played)
            }
            if (bookmark > -1) {
                playbackStates[index].setBookmarked(bookmark)
            }
            if (!changedPositions.contains(index)) {
                changedPositions.add(index)
            }
        }
    }

    /**
     * Called from playbackThread, so the view updates are posted to the UI thread.
     */
    private fun updateTimeViews(portion: Int, playedTime: String, totalTime: String) {
        this@ActivityPlay.runOnUiThread {
            seekBar!!.setProgress(portion)
            currentTimeView!!.setText(playedTime)
            totalTimeView!!.setText(totalTime)
        }
    }

    /**
     * Registers the copied file in MediaStore and makes it the default ringtone. Any existing row
     * for the same path is deleted first, then the new row's URI goes to RingtoneManager, which
     * needs the write-settings access obtained earlier in the chain. Failures are swallowed and no
     * toast is shown.
     */
    private fun setAsRingtone(destinationFile: File) {
        try {
            val values = ContentValues().apply {
                put("_data", destinationFile.getAbsolutePath())
                put("title", "Ring")
                put("_size", destinationFile.length())
                put("mime_type", "audio/mp3")
                put("artist", "any")
                put("is_ringtone", true)
            }
            val deleteUri = MediaStore.Audio.Media.getContentUriForPath(destinationFile.getAbsolutePath())
            this.contentResolver.delete(deleteUri, "_data=\"" + destinationFile.getAbsolutePath() + "\"", null)
            val uri = this.contentResolver.insert(deleteUri, values)
            RingtoneManager.setActualDefaultRingtoneUri(this, RingtoneManager.TYPE_RINGTONE, uri)
            Toast.makeText(this, this.resources.getString(R.string.ringtone_toast), Toast.LENGTH_LONG).show()
        } catch (e: Exception) {
        }
    }

    /**
     * Copies an asset into a file in 1024-byte chunks. On any exception the partly written
     * destination is deleted, so callers learn whether the copy worked by checking that the file
     * exists, as saveRingtone does.
     */
    private fun copyAsset(assetPath: String, destinationPath: String) {
        try {
            val state = AtomicReference<Int?>(0)
            val buffer = ByteArray(1024)
            val input: InputStream = this.assets.open(assetPath)
            val output = FileOutputStream(destinationPath)
            val bufferedInput = BufferedInputStream(input, 1024)
            while (true) {
                // Reads the next chunk into the buffer and stores the byte count in state
                val read = ReadStreamAction(state, bufferedInput, buffer, 1024).invoke()
                // -1 marks the end of the stream, and it is the only point where both streams are
                // closed.
                if (read == -1) {
                    bufferedInput.close()
                    output.close()
                    return
                }
                // Writes exactly the count just read, so a short final chunk, e.g. 300 bytes, does
                // not also write stale bytes left in the buffer.
                output.write(buffer, 0, state.get()!!)
            }
        } catch (e: Exception) {
            File(destinationPath).delete()
        }
    }

    private fun requestPermissions(permissions: List<String>, requestCode: Int) {
        ActivityCompat.requestPermissions(this, permissions.toTypedArray(), requestCode)
    }

    /**
     * Converts slider progress to the 0..1 scale MediaPlayer.setVolume takes, clamped at both
     * ends; e.g. 75 gives 0.75, 130 gives 1.0 and -5 gives 0.
     */
    private fun toVolumeFraction(progress: Int): Float {
        val fraction = progress.toFloat() / this.maxVolume.toFloat()
        return if (fraction < 0) {
            0f
        } else {
            if (fraction > 1) 1f else fraction
        }
    }

    /**
     * Same steps as setAsRingtone, but the row is flagged as a notification and the default
     * notification sound is set.
     */
    private fun setAsNotification(destinationFile: File) {
        try {
            val values = ContentValues().apply {
                put("_data", destinationFile.getAbsolutePath())
                put("title", "Ring")
                put("_size", destinationFile.length())
                put("mime_type", "audio/mp3")
                put("artist", "any")
                put("is_notification", true)
            }
            val deleteUri = MediaStore.Audio.Media.getContentUriForPath(destinationFile.getAbsolutePath())
            this.contentResolver.delete(deleteUri, "_data=\"" + destinationFile.getAbsolutePath() + "\"", null)
            val uri = this.contentResolver.insert(deleteUri, values)
            RingtoneManager.setActualDefaultRingtoneUri(this, RingtoneManager.TYPE_NOTIFICATION, uri)
            Toast.makeText(this, this.resources.getString(R.string.notification_toast), Toast.LENGTH_LONG).show()
        } catch (e: Exception) {
        }
    }

    /**
     * Starts AudioEditActivity with the file path, the display title, the current night mode and
     * language and the saved volume as extras, and was_get_content_intent set to false.
     */
    private fun openAudioEditor(filePath: String, title: String) {
        val intent = Intent(this, AudioEditActivity::class.java)
        intent.putExtra("was_get_content_intent", false)
        intent.putExtra("file_name_to_edit", Uri.parse(filePath).toString())
        intent.putExtra("title", title)
        intent.putExtra("nightmode", this.nightMode)
        intent.putExtra("language", language)
        intent.putExtra("volume", getSavedVolume())
        startActivity(intent)
    }

    private fun hasPermission(permission: String): Boolean {
        return ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED
    }

    /**
     * Handles the dialog choice. It copies the current clip's asset to a new .mp3 in the files
     * folder on external storage, named from a yyyyMMdd-HHmmss timestamp, then acts on the type.
     * It returns silently when the folder cannot be created or the copy left no file. Type 3 keeps
     * the path and title and goes on through pickContact; any value other than 0 to 3 opens the
     * editor.
     */
    private fun saveRingtone(type: Int) {
        if (songList == null) {
            return
        }
        val ringtone = songList!![currentIndex]
        if (ringtone != null) {
            val fileName = ringtone.fileName + ".mp3"
            val assetPath = saveFolder + File.separator + fileName
            val calendar = Calendar.getInstance()
            // The timestamp has second resolution, so copies made in different seconds get
            // different names.
            val format = SimpleDateFormat("yyyyMMdd-HHmmss", Locale.getDefault())
            val timestamp = format.format(calendar.time)
            val folder = File(Environment.getExternalStorageDirectory().toString() + File.separator + saveFolder)
            if (!folder.exists() && !folder.mkdirs()) {
                return
            }
            val destinationPath = Environment.getExternalStorageDirectory().toString() + File.separator + saveFolder +
                File.separator + timestamp + ".mp3"
            copyAsset(assetPath, destinationPath)
            val destinationFile = File(destinationPath)
            if (!destinationFile.exists()) {
                return
            }
            if (type == typeRingtone) {
                setAsRingtone(destinationFile)
            } else if (type == typeNotification) {
                setAsNotification(destinationFile)
            } else if (type == typeAlarm) {
                setAsAlarm(destinationFile)
            } else if (type == typeContact) {
                pickedFilePath = destinationPath
                pickedTitle = ringtone.title
                trimStartOffset = 0
                pickContact()
            } else {
                editFile(destinationFile)
            }
        }
    }

    /**
     * Same steps as setAsRingtone, but the row is titled Ring1, flagged as an alarm, and set as
     * the default alarm sound.
     */
    private fun setAsAlarm(destinationFile: File) {
        try {
            val values = ContentValues().apply {
                put("_data", destinationFile.getAbsolutePath())
                put("title", "Ring1")
                put("_size", destinationFile.length())
                put("mime_type", "audio/mp3")
                put("artist", "any")
                put("is_alarm", true)
            }
            val deleteUri = MediaStore.Audio.Media.getContentUriForPath(destinationFile.getAbsolutePath())
            this.contentResolver.delete(deleteUri, "_data=\"" + destinationFile.getAbsolutePath() + "\"", null)
            val uri = this.contentResolver.insert(deleteUri, values)
            RingtoneManager.setActualDefaultRingtoneUri(this, RingtoneManager.TYPE_ALARM, uri)
            Toast.makeText(this, this.resources.getString(R.string.alarm_toast), Toast.LENGTH_LONG).show()
        } catch (e: Exception) {
        }
    }

    /**
     * Reads the phone number of the picked entry, turns it into international form and looks the
     * contact up by that number. It then registers the copy from pickedFilePath in MediaStore and
     * stores that row's URI as the contact's custom ringtone. A lookup that finds nothing returns
     * without feedback, and exceptions are swallowed.
     */
    private fun setContactRingtone(data: Intent?) {
        if (data == null) {
            return
        }
        try {
            val resolver = this.contentResolver
            if (resolver != null) {
                val contactUri = data.getData()
                if (contactUri != null) {
                    val cursor = resolver.query(contactUri, null, null, null, null)
                    if (cursor != null) {
                        cursor.moveToFirst()
                        val phoneColumnIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)
                        val phoneNumber = cursor.getString(phoneColumnIndex) ?: ""
                        cursor.close()
                        val telephonyManager = getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
                        // The uppercased network country ISO selects the dial code placed before
                        // numbers that do not start with +.
                        val countryIso = telephonyManager.getNetworkCountryIso().uppercase(Locale.getDefault())
                        val dialCode = CountryDialCodes.INSTANCE.getDialCode(countryIso)
                        // Removes brackets, dashes and spaces, then leading zeros; e.g. "(030)
                        // 123-45" becomes "03012345" and then "3012345", which gets the dial code
                        // in front.
                        var cleanedNumber = phoneNumber.replace(")", "").replace("(", "").replace("-", "").replace(" ", "")
                        cleanedNumber = Regex("^0*").replace(cleanedNumber, "")
                        val finalNumber = if (cleanedNumber.substring(0, 1) != "+") {
                            dialCode + cleanedNumber
                        } else {
                            cleanedNumber
                        }
                        // PhoneLookup matches by number and gives the contact id and lookup key
                        // needed to build the contact's lookup URI.
                        val contactLookup = resolver.query(Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, finalNumber),
                            arrayOf("_id", "lookup"), null, null, null) ?: return
                        if (!contactLookup.moveToFirst()) {
                            contactLookup.close()
                            return
                        }
                        val contactId = contactLookup.getLong(0)
                        val lookupKey = contactLookup.getString(1)
                        contactLookup.close()
                        val sourceFile = File(this.pickedFilePath)
                        val values = ContentValues()
                        val lookupUri = ContactsContract.Contacts.getLookupUri(contactId, lookupKey)
                        values.put("_data", sourceFile.getAbsolutePath())
                        values.put("title", this.pickedTitle.toString())
                        // Here the MIME type comes from the file extension rather than a fixed
                        // value.
                        values.put("mime_type", getMimeType(this.pickedFilePath))
                        values.put("is_ringtone", true)
                        val audioUri = resolver.insert(MediaStore.Audio.Media.getContentUriForPath(sourceFile.getAbsolutePath()), values)
                        if (audioUri != null) {
                            // The same ContentValues is reused for the contact update, so the
                            // audio fields are cleared first.
                            values.clear()
                            values.put("custom_ringtone", audioUri.toString())
                            resolver.update(lookupUri, values, null, null)
                            Toast.makeText(this, this.resources.getString(R.string.file_set_at_contact_ringtone, finalNumber), Toast.LENGTH_LONG).show()
                        }
                    }
                }
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Sets the JVM default locale and updates the activity resources' configuration, so later
     * string lookups use the chosen language. From API 17, createConfigurationContext is called as
     * well.
     */
    private fun setLocale(languageCode: String) {
        val resources = this.resources
        val metrics = resources.getDisplayMetrics()
        val configuration = Configuration(resources.getConfiguration())
        val locale = Locale(languageCode)
        Locale.setDefault(locale)
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            configuration.locale = locale
        } else {
            configuration.setLocale(locale)
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            resources.updateConfiguration(configuration, metrics)
        } else {
            resources.updateConfiguration(configuration, metrics)
            createConfigurationContext(configuration)
        }
    }

    /**
     * A flag of 1 shows the filled icon, any other value the outline one. Does nothing until the
     * menu has been created.
     */
    private fun updateBookmarkIcon(bookmark: Int) {
        bookmarkMenuItem?.setIcon(
            if (bookmark == 1) {
                R.mipmap.bookmarked_white
            } else {
                R.mipmap.bookmark_white
            }
        )
    }

    /**
     * Uses the English title when the language is en and the local title otherwise, the same rule
     * playCurrent and onCreateOptionsMenu apply.
     */
    private fun editFile(file: File) {
        try {
            val title = if (this.language == "en") {
                songList!![currentIndex].title
            } else {
                songList!![currentIndex].localTitle
            }
            openAudioEditor(file.getAbsolutePath(), title)
        } catch (e: Exception) {
        }
    }

    /**
     * Binds the views, creates a first player with both listeners, and wires the seek bar so user
     * drags seek to the same percent of the clip. It ends by starting playback of the item chosen
     * in the intent. The placeholder image is shown only when ads are disabled.
     */
    private fun setupUi() {
        AppSettings.logEvent(analytics, "ACTIVITY", "PLAY_SONGS")
        playButtonIcon = findViewById(R.id.play_btn_icon)
        placeholderImage = findViewById(R.id.placeholder_image)
        currentTimeView = findViewById(R.id.current_time)
        totalTimeView = findViewById(R.id.total_time)
        seekBar = findViewById(R.id.seek_bar)
        adLayout = findViewById(R.id.ad_layout_1)
        connectivityManager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        if (!MyApplication.instance.isAdsEnabled) {
            placeholderImage?.setVisibility(View.VISIBLE)
        }
        try {
            mediaPlayer = MediaPlayer()
            mediaPlayer?.setOnCompletionListener(this)
            mediaPlayer?.setOnPreparedListener(this)
            seekBar?.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                override fun onStopTrackingTouch(seekBar: SeekBar) {
                }

                override fun onStartTrackingTouch(seekBar: SeekBar) {
                }

                override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                    if (fromUser && this@ActivityPlay.mediaPlayer != null) {
                        // Maps percent to milliseconds; e.g. progress 40 on a 30000 ms clip seeks
                        // to 12000 ms.
                        mediaPlayer?.seekTo(progress * this@ActivityPlay.mediaPlayer!!.getDuration() / 100)
                    }
                }
            })
            resumeOnResume = false
            playCurrent()
        } catch (e: Exception) {
        }
    }

    /**
     * Picks the banner spec from the ad data as secondaryAd and the native advanced spec as
     * primaryAd; both stay null when the data is missing or empty.
     */
    private fun loadSongLists() {
        primaryAd = null
        secondaryAd = null
        if ((adsData?.size ?: 0) > 0) {
            secondaryAd = AdConstants.findMainBannerAd(adsData!!)
            primaryAd = AdConstants.findNativeAdvancedAd(adsData!!)
        }
    }

    /**
     * Runs when the network comes back and on every track change. It needs at least one ad spec,
     * the ad container and ads enabled, then builds a fresh request and shows it.
     */
    private fun reloadAds() {
        if (primaryAd != null || secondaryAd != null) {
            if (adLayout != null && MyApplication.instance.isAdsEnabled) {
                buildAdRequest()
                showAds()
            }
        }
    }

    /**
     * Builds a new ListItem describing the ad slot in adLayout, with the native spec when present
     * and the banner spec otherwise. Resetting adLoaded lets showAds load again. The load state is
     * set twice; the application's adLoadMode, set second, is the one that remains.
     */
    private fun buildAdRequest() {
        if (!MyApplication.instance.isAdsEnabled) {
            return
        }
        adLoaded = false
        adController = ListItem().apply {
            setType(AppSettings.AdType.ad)
            setLoaded(false)
            setCount(0)
            setRequested(false)
            setAdSpec(if (primaryAd != null) primaryAd else secondaryAd)
            setAdViewState(AdViewState())
            adViewState?.setState(AdLoadMode.Reload)
            adViewState?.setContainer(adLayout)
            adViewState?.setState(MyApplication.instance.adLoadMode)
            adViewState?.setShown(true)
            adViewState?.setFailed(true)
            adViewState?.setRetryCount(0)
            adViewState?.setPaused(false)
            setAdapter(AdStatusListener())
        }
    }

    /**
     * adLoaded keeps a request from being loaded twice; only buildAdRequest clears it.
     */
    private fun showAds() {
        if (MyApplication.instance.isAdsEnabled && !adLoaded) {
            adLoaded = true
            showPrimaryAd()
            showSecondaryAd()
        }
    }

    /**
     * Loads only when the request's single spec is native advanced. showSecondaryAd makes the
     * matching check for banners against the same spec.
     */
    private fun showPrimaryAd() {
        if (primaryAd == null) {
            return
        }
        if (adController != null && adController?.adSpec != null && AdConstants.isNativeAdvanced(adController?.adSpec!!)) {
            NativeAdRenderer.loadAd(this, adController!!)
        }
    }

    private fun showSecondaryAd() {
        if (secondaryAd == null) {
            return
        }
        if (adController != null && adController?.adSpec != null && AdConstants.isBanner(adController?.adSpec!!)) {
            AdRectangleLoader.loadAd(this, adController!!)
        }
    }

    /**
     * Marks the current item as played in the database the first time it plays; later plays skip
     * the write. A successful write also sets the in-memory flag and records the change for the
     * result.
     */
    private fun markPlayed() {
        if (songList!![currentIndex].getPlayed() != 1) {
            val values = ContentValues().apply {
                put(BookmarkColumns.INSTANCE.readColumn, 1)
            }
            val result = bookmarkDb?.updateRingtone(songList!![currentIndex].id, values) ?: -1
            if (result > 0) {
                songList!![currentIndex].setPlayed(1)
                bookmarkChanged = true
                updateBookmarkState(currentIndex, 1, -1)
            }
        }
    }

    /**
     * First step of the set-as chain: asks for storage write access, or with it already held goes
     * straight to requestWriteSettings. After a request, a grant continues there from
     * onRequestPermissionsResult, and a denial finishes the activity.
     */
    private fun requestStoragePermission() {
        if (!hasStoragePermission()) {
            val permissions = ArrayList<String>()
            permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            ActivityCompat.requestPermissions(this, permissions.toTypedArray(), storagePermissionRequest)
        } else {
            requestWriteSettings()
        }
    }

    /**
     * From API 23, write-settings access is granted on a system screen, so the outcome comes back
     * in onActivityResult and is checked again there. Below API 23 the chain goes straight to the
     * type dialog.
     */
    private fun requestWriteSettings() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !canWriteSettings()) {
            val intent = Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS)
            intent.setData(Uri.parse("package:" + applicationContext.getPackageName()))
            try {
                startActivityForResult(intent, writeSettingsRequest)
            } catch (e: Exception) {
            }
        } else {
            onWriteSettingsGranted()
        }
    }

    private fun onWriteSettingsGranted() {
        showRingtoneTypeDialog()
    }

    /**
     * Pauses or resumes the existing player and swaps the button icon; does nothing when there is
     * no player.
     */
    private fun togglePlayback() {
        val player = mediaPlayer ?: return
        if (player.isPlaying) {
            mediaPlayer!!.pause()
            playButtonIcon?.setImageResource(R.mipmap.play_icon)
        } else {
            mediaPlayer!!.start()
            playButtonIcon?.setImageResource(R.mipmap.pause_icon)
        }
    }

    /**
     * Advances with wrap-around: with 5 items, index 4 goes back to 0. An empty list keeps index
     * 0.
     */
    private fun playNext() {
        reloadAds()
        if (songList != null) {
            val maxIndex = if (songList!!.size > 0) songList!!.size - 1 else 0
            if (currentIndex < maxIndex) {
                currentIndex += 1
            } else {
                currentIndex = 0
            }
            playCurrent()
        }
    }

    /**
     * Steps back with wrap-around: index 0 goes to size - 1, e.g. 4 with 5 items.
     */
    private fun playPrevious() {
        reloadAds()
        if (songList != null) {
            currentIndex = if (currentIndex > 0) currentIndex - 1 else songList!!.size - 1
            playCurrent()
        }
    }

    /**
     * Uses a new player for each clip. It stops and releases the old player, attaches both
     * listeners again, opens the clip from assets by its file name, prepares it synchronously,
     * applies the saved volume, starts it and marks the item played. Any failure, such as a
     * missing asset, is swallowed and leaves the new player unstarted.
     */
    private fun playCurrent() {
        if (songList != null) {
            try {
                val volume = toVolumeFraction(getSavedVolume())
                if (mediaPlayer != null && mediaPlayer?.isPlaying()!!) {
                    mediaPlayer?.stop()
                }
                mediaPlayer?.release()
                mediaPlayer = MediaPlayer()
                mediaPlayer?.setOnPreparedListener(this)
                mediaPlayer?.setOnCompletionListener(this)
                val ringtone = songList!![currentIndex]
                if (ringtone != null) {
                    val itemId = ringtone.fileName
                    val title = if (this.language == "en") {
                        ringtone.title
                    } else {
                        ringtone.localTitle
                    }
                    setSongTitle(ringtone.bookmarked, title)
                    val assetFileDescriptor = assets.openFd(this.saveFolder + File.separator + itemId + ".mp3")
                    val player = mediaPlayer!!
                    // The clip lives inside the APK, so the player is given the asset's file
                    // descriptor with the clip's start offset and length rather than a path.
                    player.setDataSource(assetFileDescriptor.getFileDescriptor(), assetFileDescriptor.getStartOffset(), assetFileDescriptor.getLength())
                    assetFileDescriptor.close()
                    mediaPlayer?.prepare()
                    mediaPlayer?.setVolume(volume, volume)
                    mediaPlayer?.start()
                    playButtonIcon!!.setImageResource(R.mipmap.pause_icon)
                    markPlayed()
                }
            } catch (e: Exception) {
            }
        }
    }

    /**
     * Formats milliseconds as m:ss, or h:m:ss from one hour up, with minutes never zero-padded;
     * e.g. 65000 gives "1:05" and 3725000 gives "1:2:05".
     */
    fun formatTime(milliseconds: Long): String {
        val hours = (milliseconds / 3600000).toInt()
        val remaining = milliseconds % 3600000
        val minutes = remaining.toInt() / 60000
        val seconds = (remaining % 60000 / 1000).toInt()
        var result = ""
        if (hours > 0) {
            result += hours.toString() + ":"
        }
        val secondsText = StringBuilder()
        if (seconds < 10) {
            secondsText.append('0')
        } else {
            secondsText.append("")
        }
        return result + minutes + ":" + secondsText.append(seconds).toString()
    }

    /**
     * Shows the title in the custom action bar view and sets the bookmark icon from the flag.
     */
    fun setSongTitle(bookmark: Int, titleNew: String) {
        updateBookmarkIcon(bookmark)
        titleView?.setText(titleNew)
    }

    /**
     * Reads the launch extras: the position, the parcelable item list and the ad data. It seeds
     * one BookmarkState per item with -1 in both fields, meaning unchanged, then picks the ad
     * specs, and setupUi starts playback. A missing list makes the !! on its size throw.
     */
    fun initialize() {
        analytics = FirebaseAnalytics.getInstance(this)
        bookmarkDb = DatabaseManager(this)
        val actionBar = supportActionBar
        if (actionBar != null) {
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM)
            actionBar.setCustomView(R.layout.titlebar_custom_title)
            actionBar.setDisplayHomeAsUpEnabled(true)
            titleView = actionBar.customView.findViewById(R.id.title)
            titleView?.setText(R.string.play)
        }
        // Replaced below by the position extra, which defaults to 0.
        currentIndex = -1
        if (intent != null) {
            currentIndex = getIntent().getIntExtra("position", 0)
            adsData = getIntent().getParcelableArrayListExtra("adsdata")
            songList = getIntent().getParcelableArrayListExtra("list")
            playbackStates.clear()
            val listSize = songList?.size!!
            for (index in 0 until listSize) {
                val itemId = songList!![index].id
                playbackStates.add(BookmarkState(itemId, -1, -1))
            }
            loadSongLists()
        }
        setupUi()
    }

    /**
     * Continues two flows. The write-settings screen returns no grant, so access is checked again.
     * The contact picker passes the chosen entry to setContactRingtone; if the picker is cancelled
     * or returns nothing, a toast is shown instead.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == writeSettingsRequest) {
            if (canWriteSettings()) {
                onWriteSettingsGranted()
            } else {
                Toast.makeText(this, this.resources.getString(R.string.write_permission_text), Toast.LENGTH_LONG).show()
            }
        } else if (requestCode == pickContactRequest) {
            if (resultCode != Activity.RESULT_OK || data == null) {
                Toast.makeText(this, this.resources.getString(R.string.no_contact_was_selected), Toast.LENGTH_LONG).show()
            } else {
                setContactRingtone(data)
            }
        }
    }

    /**
     * Returns the changes to the caller. After any bookmark or played change it sends RESULT_OK
     * with the whole playbackStates list under list and the changed indexes under positions;
     * otherwise it sends RESULT_CANCELED with an empty intent.
     */
    override fun onBackPressed() {
        val result = Intent()
        val resultCode: Int
        if (bookmarkChanged) {
            resultCode = Activity.RESULT_OK
            val bundle = Bundle()
            bundle.putParcelableArrayList("list", playbackStates)
            bundle.putIntegerArrayList("positions", changedPositions)
            result.putExtras(bundle)
        } else {
            resultCode = Activity.RESULT_CANCELED
        }
        setResult(resultCode, result)
        finish()
    }

    /**
     * Only the icon is reset when a clip ends; the next clip does not start by itself.
     */
    override fun onCompletion(mp: MediaPlayer) {
        playButtonIcon?.setImageResource(R.mipmap.play_icon)
    }

    /**
     * Preferences are applied before super.onCreate so the theme is in place before the window and
     * views are created.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        loadPreferences()
        super.onCreate(savedInstanceState)
        Fabric.with(this, Crashlytics())
        setContentView(R.layout.activity_play)
        initialize()
    }

    /**
     * Runs after initialize, and the title and bookmark icon can only be shown once the menu item
     * exists. An index greater than the list size is reset to 0.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        super.onCreateOptionsMenu(menu)
        menuInflater.inflate(R.menu.menu_play, menu)
        bookmarkMenuItem = menu.findItem(R.id.menu_bookmark)
        if (songList != null && songList!!.size > 0) {
            if (currentIndex > songList!!.size) {
                currentIndex = 0
            }
            val title = if (this.language == "en") {
                songList!![currentIndex].title
            } else {
                songList!![currentIndex].localTitle
            }
            setSongTitle(songList!![currentIndex].bookmarked, title)
        }
        return true
    }

    /**
     * Stops and releases the player, then interrupts the poll thread so its loop ends.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (mediaPlayer != null && mediaPlayer!!.isPlaying()) {
            playButtonIcon?.setImageResource(R.mipmap.play_icon)
            mediaPlayer?.stop()
        }
        mediaPlayer?.release()
        playbackThread.interrupt()
    }

    /**
     * Click handler for the player buttons. Set-as first pauses playback, then starts the
     * permission chain that leads to the type dialog.
     */
    fun onIClick(v: View) {
        when (v.getId()) {
            R.id.next_btn -> playNext()
            R.id.play_btn -> togglePlayback()
            R.id.previous_btn -> playPrevious()
            R.id.set_as_btn -> {
                if (mediaPlayer?.isPlaying()!!) {
                    mediaPlayer?.pause()
                    playButtonIcon?.setImageResource(R.mipmap.play_icon)
                }
                requestStoragePermission()
            }
        }
    }

    /**
     * Home acts like back, so the result is returned to the caller; the other items open the
     * volume dialog or toggle the bookmark.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        if (id == android.R.id.home) {
            onBackPressed()
            return true
        } else if (id == R.id.action_volume_control) {
            showVolumeDialog()
            return true
        } else if (id == R.id.menu_bookmark) {
            toggleBookmark()
            return true
        } else {
            return super.onOptionsItemSelected(item)
        }
    }

    /**
     * Unregisters the network listener added in onResume, using the same version split. If a clip
     * is playing it pauses it and remembers that, so onResume can resume it.
     */
    override fun onPause() {
        super.onPause()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            connectivityManager?.unregisterNetworkCallback(networkCallback)
        } else {
            unregisterReceiver(connectionReceiver)
        }
        if (mediaPlayer != null && mediaPlayer!!.isPlaying()) {
            playButtonIcon?.setImageResource(R.mipmap.play_icon)
            resumeOnResume = true
            mediaPlayer?.pause()
        }
    }

    /**
     * Starts the poll thread when the first clip is prepared. A Thread can be started only once,
     * so later clips find it alive and keep using it.
     */
    override fun onPrepared(mp: MediaPlayer) {
        if (!playbackThread.isAlive()) {
            playbackThread.start()
        }
    }

    /**
     * Dispatches on the request code and reads only the first grant result. A storage denial ends
     * the activity, while contacts and write-settings denials only show a toast. Empty results, as
     * when the request is interrupted, do nothing.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        if (requestCode == storagePermissionRequest) {
            if (grantResults.isNotEmpty()) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    requestWriteSettings()
                } else {
                    Toast.makeText(this, this.resources.getString(R.string.set_permission_text), Toast.LENGTH_LONG).show()
                    finish()
                }
            }
        } else if (requestCode == contactsRequest) {
            if (grantResults.isEmpty()) {
                return
            }
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startContactPicker()
            } else {
                Toast.makeText(this, this.resources.getString(R.string.read_contacts_permission_required), Toast.LENGTH_LONG).show()
            }
        } else if (requestCode == writeSettingsRequest) {
            if (grantResults.isEmpty()) {
                return
            }
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                onWriteSettingsGranted()
            } else {
                Toast.makeText(this, this.resources.getString(R.string.write_permission_text), Toast.LENGTH_LONG).show()
            }
        }
    }

    /**
     * Registers the network listener while the activity is visible. It also resumes a clip paused
     * by onPause: togglePlayback starts it because the player is paused.
     */
    override fun onResume() {
        super.onResume()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            connectivityManager?.registerDefaultNetworkCallback(networkCallback)
        } else {
            val filter = IntentFilter()
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION)
            registerReceiver(connectionReceiver, filter)
        }
        if (resumeOnResume) {
            playButtonIcon!!.setImageResource(R.mipmap.pause_icon)
            togglePlayback()
            resumeOnResume = false
        }
    }
}
