package net.fabricmc.fabric.api.datagen.v1;

import java.nio.file.Path;

import net.minecraft.data.PackOutput;

public class FabricDataOutput extends PackOutput {
	private final String modId;
	private final boolean strictValidation;

	public FabricDataOutput(Path outputFolder, String modId, boolean strictValidation) {
		// PackOutput must be constructed first. The mod id and validation flag are read-only state
		// added on top of it.
		super(outputFolder);
		this.modId = modId;
		this.strictValidation = strictValidation;
	}

	/**
	 * @return The mod id this data output is running for.
	 */
	public String getModId() {
		return modId;
	}

	/**
	 * @return If strict data generator validation is enabled.
	 */
	public boolean isStrictValidationEnabled() {
		return strictValidation;
	}
}
