/*
 * Toggles voice typing from the candidate bar's voice button. A tap first makes sure the
 * record-audio permission is held, opening a dialog activity when it is denied. Once permission is
 * held, the tap either starts a new speech recognizer listening in Sinhala or English, or stops
 * the one already listening. The service's listeningVoice flag decides which, and the recognizer
 * reports to a KeyboardService.SpeechListener.
 */
package app.keyboard;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.speech.SpeechRecognizer;
import android.util.Log;
import android.view.View;

import lk.bhasha.helakuru.lite.R;
import lk.bhasha.helakuru.lite.keyboard.KeyboardService;
import lk.bhasha.helakuru.lite.keyboard.view.DummyDialog;

public final class VoiceInputClickListener implements View.OnClickListener {
    public final CandidateBar owner;

    public VoiceInputClickListener(CandidateBar owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        CandidateBar.BackCallback callback = owner.backCallback;
        if(callback != null) {
            KeyboardService service = (KeyboardService) callback;

            Log.d(KeyboardService.TAG, "onClickVoice");
            // The permission is checked only until it is granted.
            if (!service.audioPermissionGranted) {
                // Before Android 6.0 the permission is granted at install, so only newer versions
                // check it at run time.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    int audioPermission = service.checkCallingOrSelfPermission(Manifest.permission.RECORD_AUDIO);
                    // The dialog activity asks for the permission, and this tap does not start
                    // listening.
                    if (audioPermission == PackageManager.PERMISSION_DENIED) {
                        Intent intent = new Intent(service, DummyDialog.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        service.startActivity(intent);
                        service.audioPermissionGranted = false;
                    } else
                        service.audioPermissionGranted = true;
                } else {
                    service.audioPermissionGranted = true;
                }
            }

            if (service.audioPermissionGranted) {
                Log.d(KeyboardService.TAG, "permited_permission");
                if (!service.listeningVoice) {
                    // The start prompt is set only when the candidate bar exists.
                    if (service.candidatesBar != null)
                        service.candidatesBar.speechText.setText(service.getString(R.string.start_speaking));
                    try {
                        // A new recognizer is created on every start, replacing the one held in
                        // service.speechRecognizer.
                        service.speechRecognizer = SpeechRecognizer.createSpeechRecognizer(service);
                        KeyboardService.SpeechListener speechRecognitionListener = service.new SpeechListener();
                        service.speechRecognizer.setRecognitionListener(speechRecognitionListener);
                        // The English preference is read from the private "prefs" file and
                        // defaults to false.
                        boolean enVoiceTyping = service.getSharedPreferences("prefs", Context.MODE_PRIVATE).getBoolean("english_voice_typing", false);
                        String locale = "si-LK";
                        // English is used only when the preference is on and the Sinhala tab (2) was
                        // not the last one tapped; otherwise Sinhala (si-LK) is used.
                        if (enVoiceTyping && service.languageTab != 2) {
                            locale = "en-US";
                        }
                        // listeningVoice and voice mode are set only after startListening returns,
                        // so a SecurityException leaves listeningVoice false and stopVoice(0) is
                        // called instead.
                        service.speechRecognizer.startListening(service.createSpeechIntent(locale));

                        service.listeningVoice = true;
                        service.setVoiceMode(true);
                    } catch (SecurityException se) {
                        Log.d(KeyboardService.TAG, "Unable to bind for speech recognizer service", se);
                        service.stopVoice(0);
                    }
                } else {
                    // A tap while already listening stops voice input.
                    service.stopVoice(1);
                }
            }
        }
    }
}
