/*
 * Tests GetImgBytes: one test builds a folder of uniform gray images plus a text file, runs main
 * on it and reads back the three files it writes. The other tests cover the error for a missing
 * output folder, the resize-to-gray helper and the numbering of names.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileNotFoundException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import javax.imageio.ImageIO;

import org.junit.Test;

public class GetImgBytesTest {

	/**
	 * Fills a 60x40 single-channel image with one gray level, so every sample equals gray before
	 * any lossy encoding.
	 */
	private static void writeGray(int gray, String format, File file) throws Exception {
		BufferedImage image = new BufferedImage(60, 40, BufferedImage.TYPE_BYTE_GRAY);
		Graphics2D g = image.createGraphics();
		g.setColor(new Color(gray, gray, gray));
		g.fillRect(0, 0, 60, 40);
		g.dispose();
		ImageIO.write(image, format, file);
	}

	@Test
	public void mainWritesBytesLabelsAndMapping() throws Exception {
		File dir = new File("target/main-test");
		File in = new File(dir, "in");
		File out = new File(dir, "out");
		in.mkdirs();
		out.mkdirs();
		// Removes earlier outputs so the assertions read only what this run writes.
		for (String name : new String[] {"ImgByteFile", "yFile", "yFileMappping"}) {
			new File(out, name).delete();
		}
		writeGray(255, "png", new File(in, "bob-1.png"));
		writeGray(0, "jpg", new File(in, "amy-1.jpg"));
		writeGray(200, "jpg", new File(in, "bob-2.jpg"));
		// A non-image in the input folder; the three-line counts below require that it adds no
		// line.
		Files.write(new File(in, "notes.txt").toPath(), "not an image".getBytes());

		String base = new File("").getAbsoluteFile().getName() + "/target/main-test/";
		GetImgBytes.main(new String[] {base + "in", base + "out"});

		List<String> bytes = Files.readAllLines(new File(out, "ImgByteFile").toPath());
		List<String> labels = Files.readAllLines(new File(out, "yFile").toPath());
		List<String> mapping = Files.readAllLines(new File(out, "yFileMappping").toPath());
		assertEquals(Arrays.asList("amy", "bob"), mapping);
		assertEquals(3, bytes.size());
		assertEquals(3, labels.size());
		// Collects each image's first value; as signed bytes, gray 255 reads as -1 and gray 200 as
		// 200-256 = -56.
		TreeSet<String> values = new TreeSet<String>();
		for (int i = 0; i < bytes.size(); i++) {
			String[] line = bytes.get(i).trim().split(" ");
			assertEquals(2500, line.length);
			values.add(line[0]);
			String person = line[0].equals("0") ? "amy" : "bob";
			assertEquals(person, mapping.get(Integer.parseInt(labels.get(i)) - 1));
		}
		assertEquals(new TreeSet<String>(Arrays.asList("-1", "0", "-56")), values);
	}

	@Test(expected = FileNotFoundException.class)
	public void mainReportsMissingOutputFolder() throws Exception {
		String base = new File("").getAbsoluteFile().getName() + "/target/";
		// The input folder exists but the output folder does not.
		GetImgBytes.main(new String[] {base + "classes", base + "no-such-folder"});
	}

	@Test
	public void resizeAndGrayScaleStretchesToGray() {
		BufferedImage image = new BufferedImage(80, 40, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(Color.WHITE);
		g.fillRect(40, 0, 40, 40);
		g.dispose();
		BufferedImage result = GetImgBytes.resizeAndGrayScale(image, 20, 30);
		assertEquals(20, result.getWidth());
		assertEquals(30, result.getHeight());
		assertEquals(BufferedImage.TYPE_BYTE_GRAY, result.getType());
		// Column 0 comes from the black left half and column 19 from the white right half after
		// the 80x40 source is scaled to 20x30.
		assertTrue(result.getRaster().getSample(0, 15, 0) < 64);
		assertTrue(result.getRaster().getSample(19, 15, 0) > 192);
	}

	@Test
	public void getNameIndexsMapNumbersSortedNames() {
		// Numbers follow the TreeSet's sorted order from 1, not the order carl, amy, bob.
		Map<String, Integer> map = GetImgBytes.getNameIndexsMap(new TreeSet<String>(Arrays.asList("carl", "amy", "bob")));
		assertEquals(3, map.size());
		assertEquals(Integer.valueOf(1), map.get("amy"));
		assertEquals(Integer.valueOf(2), map.get("bob"));
		assertEquals(Integer.valueOf(3), map.get("carl"));
	}
}
