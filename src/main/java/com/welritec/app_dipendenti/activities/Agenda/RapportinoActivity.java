package com.welritec.app_dipendenti.activities.Agenda;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.welritec.app_dipendenti.R;
import com.welritec.app_dipendenti.Utils.ImageUtil;
import com.welritec.app_dipendenti.delegate.App;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

/**
 * The signed report of an appointment: the signer's name and a signature drawn with the finger.
 * "Invia" returns both to AgendaAppuntamentoActivity (EXTRA_NOME_COGNOME, and EXTRA_FIRMA as
 * Base64 JPEG), which then saves the appointment with them.
 */
public class RapportinoActivity extends AppCompatActivity {
    private EditText etNomeCognome;
    private Firma firma;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
        Configuration conf = new Configuration();
        conf.locale = App.getLocale(newBase);
        applyOverrideConfiguration(conf);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rapportino);
        setTitle(R.string.rapportino);
        etNomeCognome = findViewById(R.id.etNomeCognome);
        firma = findViewById(R.id.firma);
        findViewById(R.id.btnPulisci).setOnClickListener(v -> firma.pulisci());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_invia, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.invia) {
            String nomeCognome = etNomeCognome.getText().toString().trim();
            if (nomeCognome.isEmpty() || firma.isVuota()) {
                new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE).setTitleText(getString(R.string.app_name))
                        .setContentText(getString(R.string.dati_obbligatori_mancanti)).setConfirmText(getString(R.string.ok)).show();
            } else {
                Intent data = new Intent();
                data.putExtra(AgendaAppuntamentoActivity.EXTRA_NOME_COGNOME, nomeCognome);
                data.putExtra(AgendaAppuntamentoActivity.EXTRA_FIRMA, ImageUtil.convert(firma.getBitmap()));
                setResult(RESULT_OK, data);
                finish();
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * A plain white pad that draws the finger's strokes.
     */
    public static class Firma extends View {
        private final Path path = new Path();
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private boolean vuota = true;

        public Firma(Context context, AttributeSet attrs) {
            super(context, attrs);
            paint.setColor(Color.BLACK);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setStrokeJoin(Paint.Join.ROUND);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                path.moveTo(event.getX(), event.getY());
            } else {
                path.lineTo(event.getX(), event.getY());
                vuota = false;
            }
            invalidate();
            return true;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            canvas.drawPath(path, paint);
        }

        void pulisci() {
            path.reset();
            vuota = true;
            invalidate();
        }

        boolean isVuota() {
            return vuota;
        }

        Bitmap getBitmap() {
            Bitmap bitmap = Bitmap.createBitmap(Math.max(getWidth(), 1), Math.max(getHeight(), 1), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            canvas.drawColor(Color.WHITE);
            canvas.drawPath(path, paint);
            return bitmap;
        }
    }
}
