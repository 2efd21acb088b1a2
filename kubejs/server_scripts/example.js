// KubeJS server script: IU machine recipes through the kubejs_iu bridge.
const IU = Java.loadClass('com.obravan.recipe.IURecipeBridge')

console.info('ready: ' + IU.isReady())
console.info('cobblestone: ' + IU.addItemRecipe('macerator', 'minecraft:cobblestone', 1, 'minecraft:andesite', 1))
console.info('logs: ' + IU.addItemRecipeTag('macerator', '#minecraft:logs', 1, 'minecraft:stick', 4))
console.info('typo: ' + IU.addItemRecipe('macerator', 'minecraft:cobblestonee', 1, 'minecraft:sand', 1))
console.info('multi: ' + IU.addMultiRecipe('compressor', ['minecraft:sand', 'minecraft:clay_ball'], [2, 1], 'minecraft:diamond', 1, 500, 300))
console.info('ex: ' + IU.addRecipeEx('compressor', ['minecraft:apple'], [1], 'minecraft:water', 1000,
    ['minecraft:stick'], [2], 'minecraft:lava', 500, 'energy=120,tier=2,mode=fast'))
console.info('seed bag: ' + IU.addSeedBagRecipe('minecraft:wheat_seeds', 5))
console.info('cleared: ' + IU.clearMachine('centrifuge'))
console.info('reload: ' + IU.reloadRecipes('com.denfop.recipes.CentrifugeRecipe'))
