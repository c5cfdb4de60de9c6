// Stand-in for net.minecraft.client.resources.model.ModelManager: holds no baked models
package net.minecraft.client.resources.model;

public class ModelManager {
}
