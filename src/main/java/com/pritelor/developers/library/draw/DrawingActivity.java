package com.pritelor.developers.library.draw;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.pritelor.developers.library.DesignEditorActivity;

import app.drawing.brush.Host;
import app.drawing.brush.Tool;
import app.drawing.brush.ToolSelection;
import app.drawing.brush.bitmap.BitmapTool;
import app.drawing.brush.vector.EraserTool;
import app.drawing.brush.vector.PenTool;
import app.resources.MainIds;
import files.apps.fileexplorer.filemanager.R;

/**
 * Drawing screen of the word-art designer: pen, stamp brush and eraser over the designer's
 * image, colour and size, undo. Next or Back hands the drawing back in
 * DesignEditorActivity.savedBitmap.
 */
public class DrawingActivity extends AppCompatActivity implements Host, View.OnClickListener {
    public static final int[] COLORS = {Color.BLACK, Color.WHITE, 0xFFE53935, 0xFFFDD835, 0xFF43A047, 0xFF1E88E5};
    public static final int[] SIZES = {6, 12, 24, 48};

    public final ToolSelection toolSelection = new ToolSelection();
    public final PenTool penTool = new PenTool();
    public final EraserTool eraserTool = new EraserTool();
    public final BitmapTool stampTool = new BitmapTool();
    public DrawingView drawingView;
    public View penButton, stampButton, eraserButton;
    public ImageView colorIcon;
    public TextView sizeText;
    public int colorIndex, sizeIndex = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drawing);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.tool_draw);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        drawingView = findViewById(R.id.drawing_view);
        penButton = findViewById(R.id.draw_pen_tool);
        stampButton = findViewById(R.id.draw_calligraphy_tool);
        eraserButton = findViewById(R.id.draw_eraser_tool);
        colorIcon = findViewById(R.id.draw_color_icon);
        sizeText = findViewById(R.id.draw_size_text);
        for (int id : new int[]{R.id.draw_pen_tool, R.id.draw_calligraphy_tool, R.id.draw_eraser_tool,
                R.id.draw_color_tool, R.id.draw_pen_size_tool, R.id.draw_undo_tool}) {
            findViewById(id).setOnClickListener(this);
        }

        Bitmap image = DesignEditorActivity.savedBitmap;
        if (image == null) {
            image = Bitmap.createBitmap(1024, 1024, Bitmap.Config.ARGB_8888);
            image.eraseColor(Color.WHITE);
        }
        drawingView.setImage(image, this);
        applyColorAndSize();
        selectTool(ToolSelection.PEN);
    }

    @Override
    public ToolSelection getToolSelection() {
        return toolSelection;
    }

    @Override
    public Tool getTool(int toolType) {
        if (toolType == ToolSelection.ERASER) return eraserTool;
        if (toolType == ToolSelection.STAMP) return stampTool;
        return penTool;
    }

    public void selectTool(int toolType) {
        toolSelection.setToolType(toolType);
        penButton.setSelected(toolType == ToolSelection.PEN);
        stampButton.setSelected(toolType == ToolSelection.STAMP);
        eraserButton.setSelected(toolType == ToolSelection.ERASER);
    }

    /** Colour for the pen and the stamp; size for all three tools (the eraser twice as wide). */
    public void applyColorAndSize() {
        int color = COLORS[colorIndex], size = SIZES[sizeIndex];
        penTool.setColor(color);
        stampTool.setColor(color);
        penTool.setSize(size);
        stampTool.setSize(size * 2);
        eraserTool.setSize(size * 2);
        colorIcon.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        sizeText.setText(getString(R.string.draw_size) + " " + size);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.draw_pen_tool) {
            selectTool(ToolSelection.PEN);
        } else if (id == R.id.draw_calligraphy_tool) {
            selectTool(ToolSelection.STAMP);
        } else if (id == R.id.draw_eraser_tool) {
            selectTool(ToolSelection.ERASER);
        } else if (id == R.id.draw_color_tool) {
            colorIndex = (colorIndex + 1) % COLORS.length;
            applyColorAndSize();
        } else if (id == R.id.draw_pen_size_tool) {
            sizeIndex = (sizeIndex + 1) % SIZES.length;
            applyColorAndSize();
        } else if (id == R.id.draw_undo_tool) {
            drawingView.undo();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(MainIds.next_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_next) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    /** Leaving hands the drawing to the designer, whose onResume shows it. */
    @Override
    public void onBackPressed() {
        DesignEditorActivity.savedBitmap = drawingView.getResult();
        super.onBackPressed();
    }
}
