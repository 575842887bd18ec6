// Stand-in for Minecraft's ClientPlayerInteractionManager (class_636): using an entity passes by default.
package net.minecraft;

public class class_636 {
    /** interactEntity(PlayerEntity, Entity, Hand) */
    public class_1269 method_2905(class_1657 player, class_1297 entity, class_1268 hand) {
        return class_1269.field_5811;
    }
}
